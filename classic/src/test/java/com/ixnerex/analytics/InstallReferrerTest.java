/*
 * Sends the store's INSTALL_REFERRER broadcast with a utm referrer and checks what its receivers
 * keep: the UPA URL with the referrer appended, the installation month and the source "googleplay"
 * in shared preferences. It also checks that the installation-source receiver ends up disabled, so
 * later broadcasts no longer reach it.
 */
package com.ixnerex.analytics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.ixnerex.commons.android.utils.SharedPreferencesUtils;
import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.core.analytics.upa.UpaContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** C17: the store's install-referrer broadcast reaches the manifest's receivers, which keep the campaign for the trackers. */
@RunWith(RobolectricTestRunner.class)
public class InstallReferrerTest {

    @Test
    public void referrerIsKeptForUpaAndTheInstallationIsRecordedOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=mail"));
        // Lets the queued broadcast reach the manifest's receivers.
        shadowOf(Looper.getMainLooper()).idle();

        // Waits at most 200 × 25 ms = 5 s.
        for (int i = 0; i < 200 && UpaContext.get().getUpaUrl() == null; i++) {
            Thread.sleep(25); // the UPA URL is saved on a background executor
        }
        assertEquals("http://mobile.brand-one.example/?referrer=utm_source=mail", UpaContext.get().getUpaUrl());
        // The month is taken from now, in yyyy-MM form.
        assertEquals(DateUtils.format(DateUtils.now(), "yyyy-MM"), SharedPreferencesUtils.loadPreference("installationMonth"));
        assertEquals("googleplay", SharedPreferencesUtils.loadPreference("installationSource"));
        // Disabled after its first run, so the installation is recorded once.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, InstallationSourceReceiver.class)));
    }
}
