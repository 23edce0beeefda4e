package com.ixnerex.applib.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.ixnerex.commons.android.utils.SharedPreferencesUtils;
import com.ixnerex.commons.utils.AppUtils;
import com.ixnerex.core.AppVersions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** C18: on the first start after an upgrade, the migration steps newer than the old version run, the older ones don't. */
@RunWith(RobolectricTestRunner.class)
public class MigrationTest {

    @Test
    public void upgradeRunsOnlyTheStepsNewerThanTheInstalledVersion() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferencesUtils.savePreference("versionCodeKey", AppVersions.V5_5_0); // the version being upgraded from
        SharedPreferencesUtils.savePreference("installationMonth", "2015-03");   // read by a step for upgrades from < 4.7.0
        app.getSharedPreferences("swrve_prefs", Context.MODE_PRIVATE).edit().putString("user", "u1").commit(); // dropped by 6.1.0

        // No country chosen yet, so no configuration is requested from the server.
        assertNull(AppLibConfigurationHelper.get().init(false));

        assertTrue(app.getSharedPreferences("swrve_prefs", Context.MODE_PRIVATE).getAll().isEmpty());
        assertNull(SharedPreferencesUtils.loadPreferenceAsLong("installationTimestamp"));
        assertEquals(AppUtils.getVersionCode(), SharedPreferencesUtils.loadPreferenceAsInteger("versionCodeKey"));
    }
}
