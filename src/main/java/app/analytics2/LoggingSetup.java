/*
 * Exposes the single interaction tracker instance, set once at class load.
 */
package app.analytics2;


import app.analytics.InteractionTracker;

public abstract class LoggingSetup {
    public static final InteractionTracker config;

    static {
        config = InteractionTracker.INSTANCE;
    }
}
