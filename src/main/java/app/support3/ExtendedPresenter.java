/*
 * Adds nothing to RemoteConfigPropertyReader; it only forwards the AppInitializer to the
 * superclass constructor.
 */
package app.support3;

import app.analytics.AppInitializer;

public final class ExtendedPresenter extends RemoteConfigPropertyReader {

    public ExtendedPresenter(AppInitializer appInitializer) {
        super(appInitializer);
    }
}
