package com.ixnerex.checkout;

import com.ixnerex.AppRun;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.ixnerex.AppLibApplication;
import com.ixnerex.account.application.AccountDespegarUserManager;
import com.ixnerex.account.auth.R;
import com.ixnerex.account.auth.ui.login.local.step3.LocalLoginStep3Activity;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/** Test helper: the local backend started, the app on a site whose configuration it loaded from there, a signed-in user. */
public final class CheckoutTestSite {

    private CheckoutTestSite() {
    }

    public static Backend onSite(String site) {
        Backend backend = Backend.start();
        AppLibApplication.get().changeSite(site);
        AppLibApplication.get().getConfigurationHelper().reloadCurrentConfiguration();
        return backend;
    }

    /** Signs in through the app's login (its password step); the signed-in user's id. */
    public static String signIn(String email, String password) {
        AccountDespegarUserManager.get().startLoginActivity(RuntimeEnvironment.getApplication(),
                AppLibApplication.get().getConfigurationHelper().getCachedCurrentConfiguration(), null);
        LocalLoginStep3Activity login = Robolectric.buildActivity(LocalLoginStep3Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), LocalLoginStep3Activity.class)
                        .putExtra(LocalLoginStep3Activity.EMAIL, email)).setup().get();
        ((EditText) login.findViewById(R.id.passwordview_fragmentlocalloginstep3)
                .findViewById(R.id.edittext_viewpassword_password)).setText(password);
        AppRun.tap(login.findViewById(R.id.button_fragmentlocalloginstep3_enter));
        until("the signed-in user", () -> AccountDespegarUserManager.get().isUserLogged());
        return AccountDespegarUserManager.get().getCurrentUser().getId();
    }

    /** Idles the main looper while the app's background threads work, until the condition holds (15 s at most). */
    public static void until(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
            runStartedServices();
        }
    }

    /**
     * Runs the services the app started, as the system would (Robolectric only records them). The push registration,
     * which needs a Firebase project that this build has none of (README, known limits), fails on its own thread.
     */
    @SuppressWarnings("unchecked")
    private static void runStartedServices() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (intent.getComponent() == null) {
                continue;
            }
            try {
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                Robolectric.buildService(type, intent).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            } catch (IllegalStateException e) {
                if (!String.valueOf(e.getMessage()).contains("FirebaseApp")) {
                    throw e;
                }
            }
        }
    }
}
