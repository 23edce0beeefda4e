/*
 * Opens the home screen for URIs whose first path segment is home. There is no product check and
 * no parameters, so the Void value is always null.
 */
package com.ixnerex.uri;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.ui.home.HomeActivity;

public class HomeUriHandler extends UriHandler<Void> {

    private static final String[] PATHS_HOME = new String[] { "home" };

    @Override
    public String[] getPathPrefixes() {
        return PATHS_HOME;
    }

    @Override
    public boolean verifyProductType(CurrentConfiguration currentConfiguration, Uri uri) {
        // Home does not depend on any product, so this check is always true.
        return true;
    }

    @Override
    public Void parseParameters(CurrentConfiguration currentConfiguration, Uri uri) {
        return null;
    }

    @Override
    protected Intent createStartIntent(Context context, CurrentConfiguration currentConfiguration, Void data) {
        return HomeActivity.getStartIntent(context, currentConfiguration);
    }

}
