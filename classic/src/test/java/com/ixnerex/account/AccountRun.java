package com.ixnerex.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.ixnerex.AppRun;
import com.ixnerex.account.application.AccountDespegarUserManager;
import com.ixnerex.account.auth.R;
import com.ixnerex.account.auth.ui.login.local.step3.LocalLoginStep3Activity;
import com.ixnerex.commons.android.service.UseCaseService;
import com.ixnerex.AppLibApplication;
import com.ixnerex.home.ui.HomeActivity;
import com.ixnerex.ui.welcome.WelcomeActivity;

import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Test helper: the app started on a site, and a user signed in through the app's own login. */
public final class AccountRun {

    private AccountRun() {
    }

    /**
     * Runs a test whose app signs in through its login client as on a device: Retrofit, which tells a device by
     * java.vm.name when the app builds its first client at start, then calls back on the main thread.
     */
    public static final class Runner extends RobolectricTestRunner {

        static {
            System.setProperty("java.vm.name", "Dalvik");
        }

        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }
    }

    /** A first start that picks the country; the home's intent is returned. */
    public static Intent pickCountry(String country) {
        HomeActivity launcher = Robolectric.buildActivity(HomeActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        Intent welcomeIntent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), welcomeIntent.getComponent().getClassName());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, welcomeIntent).setup().get();
        AppRun.click(welcome.getWindow().getDecorView(), country);
        Intent[] next = new Intent[1];
        AccountRun.until("the configuration", () -> (next[0] = shadowOf(welcome).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Registers a user through the login client (as the register step does); the server's user id. */
    public static String register(String email, String password) throws java.io.IOException {
        assertEquals(201, com.ixnerex.account.auth.network.LoginConnector.register(
                new com.ixnerex.account.auth.network.requests.RegisterRequest(email, password)).execute().code());
        return backend.Backend.start().store.userByEmail(email).get("id").asText();
    }

    /** Signs in with email and password as the app's login asks for them (password step). */
    public static void signIn(String email, String password) {
        AccountDespegarUserManager.get().startLoginActivity(RuntimeEnvironment.getApplication(),
                AppLibApplication.get().getConfigurationHelper().getCachedCurrentConfiguration(), null);
        LocalLoginStep3Activity login = Robolectric.buildActivity(LocalLoginStep3Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), LocalLoginStep3Activity.class)
                        .putExtra(LocalLoginStep3Activity.EMAIL, email)).setup().get();
        ((EditText) login.findViewById(R.id.passwordview_fragmentlocalloginstep3)
                .findViewById(R.id.edittext_viewpassword_password)).setText(password);
        AppRun.tap(login.findViewById(R.id.button_fragmentlocalloginstep3_enter));
        until("the signed-in user", () -> AccountDespegarUserManager.get().isUserLogged());
        AccountDespegarUserManager.get().syncCurrentUser(true); // C110: the user synced with the server
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // the login's finish screen
    }

    /** Idles the main looper, running the account's started services, until the condition holds (fails after 15 s,
     *  naming the backend's requests). */
    public static void until(String what, java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            if (runServices() && condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + "; requests: " + backend.Backend.start().classic.log);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the account's services that the app started (as the system would); true for use in a wait. */
    @SuppressWarnings("unchecked")
    public static boolean runServices() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            String name = intent.getComponent() == null ? "" : intent.getComponent().getClassName();
            if (!name.startsWith("com.ixnerex.account.") && !name.equals(UseCaseService.class.getName())) {
                continue; // another module's service (push registration...), not the account's
            }
            try {
                Class<? extends android.app.Service> type = (Class<? extends android.app.Service>)
                        Class.forName(name);
                Robolectric.buildService(type, intent).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
        return true;
    }
}
