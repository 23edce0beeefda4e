/*
 * Starts a Skype call to the given user when the Skype package is installed, and records the start
 * with the analytics sender. Otherwise it shows a dialog offering to download Skype from the Play
 * Store.
 */
package com.ixnerex.commons.skype;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.utils.ExternalAppsUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.ui.mydespegar.SkypeAlertDialogFragment;
import com.gm.despegar.R;

public class SkypeCall {

    private static final String skypePackage = "com.skype.raider";

    public static void call(Context context, String skypeUser) {
        if (ExternalAppsUtils.isAppInstalled(context, skypePackage)) {
            ExternalAppsUtils.startSkypeCall(skypeUser);
            CoreAndroidApplication.get().getCoreAnalyticsSender().trackSkypeStart(skypeUser);
        } else {
            // The current activity is cast to FragmentActivity, so this branch needs a
            // FragmentActivity in front or the cast throws.
            SkypeAlertDialogFragment.show((FragmentActivity) AbstractApplication.get().getCurrentActivity(), context.getString(R.string.downloadSkype),
                    context.getString(R.string.downloadAppFromPlayStore), skypePackage, null);
        }
    }
}
