/*
 * Fallback handler that PathPrefixMatcher returns when no registered prefix matches. It accepts
 * any configuration and takes no parameters. It starts whatever intent the inherited
 * createDefaultIntent builds.
 */
package com.ixnerex.uri;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixnerex.domain.configuration.CurrentConfiguration;

public class NoMatchUriHandler extends UriHandler<Void> {

    @Override
    public String[] getPathPrefixes() {
        // An empty array means the matching loop never selects this handler. It is reached only
        // through setNoMatchObject.
        return new String[] {};
    }

    @Override
    public boolean verifyProductType(CurrentConfiguration currentConfiguration, Uri uri) {
        return true;
    }

    @Override
    public Void parseParameters(CurrentConfiguration currentConfiguration, Uri uri) {
        return null;
    }

    @Override
    public Intent createStartIntent(Context context, CurrentConfiguration currentConfiguration, Void data) {
        return this.createDefaultIntent(context, currentConfiguration);
    }

}
