package com.ixnerex;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;

import com.ixnerex.applib.configuration.ConfigurationState;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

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

    /** The screen an intent the app starts opens, as the package manager resolves it on a device; fails when none takes it. */
    public static Class<? extends Activity> resolved(Intent started) {
        ResolveInfo resolved = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(started, 0);
        assertNotNull("no screen takes " + started, resolved);
        try {
            return Class.forName(resolved.activityInfo.name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens what the package manager resolves an intent the app started to, as Android does. */
    public static Activity open(Intent started) {
        Class<? extends Activity> screen = resolved(started);
        return Robolectric.buildActivity(screen, new Intent(started).setClassName(RuntimeEnvironment.getApplication(), screen.getName()))
                .setup().get();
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
