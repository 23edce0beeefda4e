package com.ixnerex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;

import com.ixnerex.applib.configuration.ConfigurationState;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import java.util.function.BooleanSupplier;

/** What the job tests of the flights and hotels screens share: the site's configuration, waiting for background work. */
public final class ClassicJobs {

    private ClassicJobs() {
    }

    /** Runs the main looper until the condition holds (background calls answer) or 20 s pass; whether it held. */
    public static boolean waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            SystemClock.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return true;
    }

    /** The screen an intent the app starts opens, as the package manager resolves it on a device. */
    @SuppressWarnings("unchecked")
    public static Class<? extends android.app.Activity> resolved(android.content.Intent intent) {
        android.content.pm.ResolveInfo found = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0);
        org.junit.Assert.assertNotNull(String.valueOf(intent), found);
        try {
            return (Class<? extends android.app.Activity>) Class.forName(found.activityInfo.name);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Argentina's configuration, loaded from the local backend as the app loads it, kept as after a start. */
    public static void configuration() {
        AppLibApplication.get().changeSite("AR");
        CurrentConfiguration configuration = CurrentConfiguration.blockingLoadCurrentConfiguration(false);
        Bundle saved = new Bundle();
        saved.putSerializable("AppLibConfigurationHelper.stateExtra", new ConfigurationState.ConfigurationStateBuilder()
                .setInitialized(true).setCurrentConfiguration(configuration)
                .setCurrentConfigurationTimestamp(SystemClock.elapsedRealtime()).build());
        AppLibApplication.get().getConfigurationHelper().onRestoreInstanceState(saved);
    }
}
