/*
 * Opens a URL as a VIEW intent limited to this app's own package, with a referrer extra built from
 * the internal scheme plus the application id. The activity is started only if one resolves, and
 * the method returns whether it was started.
 */
package com.ixnerex.account.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixnerex.commons.utils.AppUtils;

public class AftersaleDeeplinkHelper {

    private static final String INTERNAL_DEEPLINK = "internal://";

    private static final String REFERRER_EXTRA = "android.intent.extra.REFERRER";

    public static boolean sendInternalDeeplink(Context context, String url) {
        boolean result = false;

        Intent intent = new Intent();
        intent.setData(Uri.parse(url));
        intent.setAction(Intent.ACTION_VIEW);
        // Limiting the intent to this package keeps the link from opening in another app.
        intent.setPackage(context.getPackageName());

        intent.putExtra(REFERRER_EXTRA, Uri.parse(INTERNAL_DEEPLINK + AppUtils.getApplicationId()));

        // Verify it resolves
        ComponentName activity = intent.resolveActivity(context.getPackageManager());

        // With no matching activity the method returns false instead of calling startActivity,
        // which would throw.
        if (activity != null) {
            intent.setComponent(activity);
            context.startActivity(intent);
            result = true;
        }

        return result;
    }
}
