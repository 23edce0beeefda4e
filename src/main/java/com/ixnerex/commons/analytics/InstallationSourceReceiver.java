/*
 * Handles a broadcast by having the application singleton save the installation source, then
 * disables this receiver's own component without killing the app, so the package manager no longer
 * delivers later broadcasts to it.
 */
package com.ixnerex.commons.analytics;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.utils.LoggerUtils;

import org.slf4j.Logger;

public class InstallationSourceReceiver extends BroadcastReceiver {

	private static final Logger LOGGER = LoggerUtils.getLogger(InstallationSourceReceiver.class);

	@Override
    public void onReceive(Context context, Intent intent) {
        LOGGER.debug("Verifying installation source.");
        // Saving runs before the disable step, so if it throws, the receiver stays enabled and the
        // next broadcast tries again.
        AbstractApplication.get().saveInstallationSource();
        ComponentName receiver = new ComponentName(context, InstallationSourceReceiver.class);
        PackageManager pm = context.getPackageManager();
        //change status of broadcast receiver to avoid second execution
        pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }
	
}
