package com.ixnerex.commons.uri;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Intents for URIs, and the URI an activity was opened with.
 */
public class UriUtils {

    public static final String INTERNAL_REFERRER_CATEGORY = "internal";
    public static final String REFERRER_EXTRA = "referrer";

    /**
     * @return the URI the activity was opened with, or null
     */
    public static Uri getUri(Activity activity) {
        return getUri(activity.getIntent());
    }

    public static Uri getUri(Intent intent) {
        return intent != null ? intent.getData() : null;
    }

    /**
     * @return an intent that opens the URL inside this app, marked as opened from the app itself
     */
    public static Intent createInternalIntent(Context context, String url) {
        return createIntent(context, url, INTERNAL_REFERRER_CATEGORY);
    }

    public static Intent createIntent(Context context, String url, String referrer) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setPackage(context.getPackageName());
        intent.putExtra(REFERRER_EXTRA, referrer);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static Boolean isInternalReferrerCategory(String referrerCategory) {
        return INTERNAL_REFERRER_CATEGORY.equals(referrerCategory);
    }
}
