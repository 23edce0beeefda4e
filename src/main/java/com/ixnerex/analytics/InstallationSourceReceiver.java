/*
 * Broadcast receiver that, on the first intent it gets, has the application save its installation
 * source and then disables itself so it does not run again; the intent's contents are never read.
 */
package com.ixnerex.analytics;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.ixnerex.AppLibApplication;
import com.ixnerex.commons.utils.LoggerUtils;

import org.slf4j.Logger;

public class InstallationSourceReceiver extends BroadcastReceiver {

    private static final Logger LOGGER = LoggerUtils.getLogger(InstallationSourceReceiver.class);

    @Override
    public void onReceive(Context context, Intent intent) {
        LOGGER.debug("Verifying installation source.");
        AppLibApplication.get().saveInstallationSource();
        // Disable the receiver
        ComponentName name = new ComponentName(context, InstallationSourceReceiver.class);
        PackageManager pm = context.getPackageManager();
        // The disabled state persists across restarts, and DONT_KILL_APP keeps the running process
        // alive while the change applies.
        pm.setComponentEnabledSetting(name, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }

}
