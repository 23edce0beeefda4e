/*
 * Marks the AD-X install as an update when the system reports this app's own package being removed
 * as part of a replacement. Any exception is swallowed, so the broadcast never fails.
 */
package com.ixnerex.analytics.adx;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixnerex.commons.android.utils.AndroidUtils;
import com.ixnerex.commons.utils.LoggerUtils;

import org.slf4j.Logger;

public class AdxReceiver extends BroadcastReceiver {

    private static final Logger LOGGER = LoggerUtils.getLogger(AdxReceiver.class);

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
            // A replace delivers a removal with EXTRA_REPLACING true. A plain uninstall has no
            // extra, so it reads as false and is skipped.
            if (replacing && Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
                String data = intent.getDataString();
                if (data.contains(AndroidUtils.getPackageName())) {
                    LOGGER.debug("Setting application updated to true");
                    AdxTracker.setIsUpdateTrue();
                }
            }
        } catch (Exception e) {
            // ignore
        }

    }

}
