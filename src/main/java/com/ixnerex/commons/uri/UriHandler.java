/*
 * Declares what a URI handler must provide: matching a Uri and logging a mismatch, building
 * default and main intents, deciding on a web redirect, and supplying an activity's URL and
 * app-indexing action.
 */
package com.ixnerex.commons.uri;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.firebase.appindexing.Action;

public interface UriHandler {

    Boolean matches(Uri uri);

    void logUriNotMatch(Uri uri);

    Intent createDefaultIntent(Context context, Uri uri);

    Intent createMainIntent(Context context, Uri uri);

    boolean shouldRedirectToWeb(Uri uri);

    String getUrl(Activity activity);

    Boolean isAppIndexingEnabled(Activity activity);

    Action getAppIndexingAction(Activity activity);

}
