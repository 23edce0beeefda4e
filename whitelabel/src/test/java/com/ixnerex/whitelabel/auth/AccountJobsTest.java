/*
 * Exercises the account flows end to end: real screens run under Robolectric while the local
 * Backend keeps users, tokens and sessions in its store. Each test acts through a screen or a
 * direct HTTP call and then checks that store. setUp starts the backend, makes Retrofit answer on
 * the main thread, drops any session a previous test left in the auth singletons and reruns the
 * auth start-up step, in that order. Progress is observed by pumping the main looper through
 * LoginBackend.await. Form outcomes arrive through ServiceUtils.FinishListener and are captured by
 * failure() and signIn(). tap() and swipe() stand in for user gestures on lists.
 */
package com.ixnerex.whitelabel.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.AuthSetup;
import app.deeplink2.UriHandlerChain;

import backend.Backend;

import com.ixnerex.whitelabel.Phone;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.gm.despegar.R;
import com.ixnerex.whitelabel.ContentJobsTest;
import com.ixnerex.whitelabel.app.ui.ShortLinkDispatchTest;
import com.ixnerex.whitelabel.app.ui.ConfirmAccountTransparentActivity;
import com.ixnerex.whitelabel.app.ui.RecoverAccountTransparentActivity;
import com.ixnerex.whitelabel.auth.api.AuthApi;
import com.ixnerex.whitelabel.auth.common.UserSessionApi;
import com.ixnerex.whitelabel.auth.exception.CustomErrorException;
import com.ixnerex.whitelabel.auth.exception.LoginException;
import com.ixnerex.whitelabel.auth.model.UserSession;
import com.ixnerex.whitelabel.auth.ui.changepassword.ChangePasswordFlowActivity;
import com.ixnerex.whitelabel.auth.ui.login.LoginFlowActivity;
import com.ixnerex.whitelabel.auth.ui.recover.RecoverFlowActivity;
import com.ixnerex.whitelabel.auth.ui.register.RegisterFlowActivity;
import com.ixnerex.whitelabel.auth.ui.sessions.SessionAdapter;
import com.ixnerex.whitelabel.auth.ui.sessions.SessionsActivity;
import com.ixnerex.whitelabel.auth.util.ServiceUtils;
import com.ixnerex.whitelabel.commons.domain.uri.handler.NavigationType;
import com.ixnerex.whitelabel.uicommon.ui.GenericFragmentActivity;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/**
 * W10-W16 on a fresh install against the backend's local replacement: register, confirm, log in with the registered
 * password (a wrong one is refused), recover the password, list and close device sessions, the silent token refresh and
 * the my-account screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Phone.SIZE)
public class AccountJobsTest {

    /**
     * Base of the login web API on the local backend; post() appends the endpoint path, as in
     * LOGIN + "login".
     */
    private static final String LOGIN = "http://127.0.0.1:8080/login-wapi/android/35/1.0/null/";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Assigned anew in each setUp; the tests seed and read its store directly.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        // Called before any auth call so the Retrofit platform is chosen while the device VM name
        // is set; later calls in the same process find it already chosen.
        LoginBackend.retrofitAsOnADevice();
        if (AuthApi.isInitialized()) {
            UserSessionApi.get().cleanUserSession("test"); // the auth singletons outlive an earlier test in this process
        }
        // The auth start-up step runs only after the stale session is cleared, so every test
        // begins signed out.
        AuthSetup.INSTANCE.load();
    }

    /** W11 + W13: the register form creates the account, its confirm link signs the user in; the same email twice is refused. */
    @Test
    public void registerThenConfirm() throws Exception {
        RegisterFlowActivity form = LoginBackend.open(RegisterFlowActivity.class, new Intent(app, RegisterFlowActivity.class));
        Phone.type(form.findViewById(R.id.emailview_registerfragment), "carla@mail.example");
        Phone.type(form.findViewById(R.id.passwordview_registerfragment), "Abcdef1!");
        Phone.tap(form.findViewById(R.id.button_registerfragment_create));
        // Waits up to 15 s for the form to close before the store is asked about the account.
        LoginBackend.await("the form closes", form::isFinishing);
        // store.login gives the user node only for a matching password, so a non-null result
        // proves the account holds the typed password.
        ObjectNode user = backend.store.login("carla@mail.example", "Abcdef1!");
        assertNotNull(user);

        // A second form with the same email; its submit is called directly with the listener so
        // that the failure can be caught.
        Throwable again = failure(listener -> LoginBackend.open(RegisterFlowActivity.class, new Intent(app, RegisterFlowActivity.class))
                .onCreateButtonPress("carla@mail.example", "Other123!", listener));
        // The cast throws ClassCastException if the error is of another type; the message is the
        // server's text.
        assertEquals("Email already used", ((CustomErrorException) again).customErrorResponse.getMessage());

        // Takes the first confirm token the store lists, as id of its node.
        String token = backend.store.items("tokens", "confirm").get(0).path("id").asText();
        // The token travels as token=... in the data URI; setup() makes the transparent screen act
        // on it.
        ConfirmAccountTransparentActivity confirm = Robolectric.buildActivity(ConfirmAccountTransparentActivity.class,
                new Intent(app, ConfirmAccountTransparentActivity.class)
                        .setData(Uri.parse("https://www.travel.example/account/confirm?token=" + token))).setup().get();
        // Confirmed, the user is signed in with the session the confirmation opened.
        LoginBackend.await("the session", () -> AuthApi.get().isUserLoggedIn());
        assertTrue(backend.store.items("tokens", "confirm").isEmpty()); // the link is used up
        // The signed-in user is the registered one, and the store maps the app's access token back
        // to the same user node.
        assertEquals(user.path("id").asText(), AuthApi.get().getUserLogged().id);
        assertEquals(user, backend.store.userForToken(AuthApi.get().getAccessToken()));
    }

    /** W10: the form logs in with the registered password only; a wrong one logs nobody in. */
    @Test
    public void loginWithTheRegisteredPassword() throws Exception {
        // The account is seeded in the store directly, so only the login path is under test.
        ObjectNode user = backend.store.register("dario@mail.example", "Secret12!");
        // A direct submit with a wrong password; the result comes through the listener, not as a
        // thrown exception.
        Throwable wrong = failure(listener -> LoginBackend.open(LoginFlowActivity.class, new Intent(app, LoginFlowActivity.class))
                .submitLogin("dario@mail.example", "Secret99!", false, listener, "test", null));
        // The failure itself is the message, so an unexpected type shows in the report.
        assertTrue(String.valueOf(wrong), wrong instanceof LoginException);
        assertFalse(AuthApi.get().isUserLoggedIn());

        LoginFlowActivity form = LoginBackend.open(LoginFlowActivity.class, new Intent(app, LoginFlowActivity.class));
        Phone.type(form.findViewById(R.id.emailView_loginwithemailpasswordfragment), "dario@mail.example");
        Phone.type(form.findViewById(R.id.passwordview_loginwithemailpasswordfragment), "Secret12!");
        Phone.tap(form.findViewById(R.id.button_loginwithemailpasswordfragment_login));
        LoginBackend.await("the form closes", form::isFinishing);
        // The form reports success to its caller before it closes.
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertEquals(user.path("id").asText(), AuthApi.get().getUserLogged().id);
        assertEquals(user, backend.store.userForToken(AuthApi.get().getAccessToken()));
    }

    /** W12: "forgot password" mails a reset link; the link's screen sets the new password, which then logs in. */
    @Test
    public void recoverThePassword() throws Exception {
        backend.store.register("eva@mail.example", "OldPass1!");
        LoginFlowActivity login = LoginBackend.open(LoginFlowActivity.class, new Intent(app, LoginFlowActivity.class));
        Phone.type(login.findViewById(R.id.emailView_loginwithemailpasswordfragment), "eva@mail.example");
        // Only the email is typed before the forgot-password tap, which starts the recover screen
        // built next from that intent.
        Phone.tap(login.findViewById(R.id.button_loginwithemailpasswordfragment_forgotpassword));
        RecoverFlowActivity recover = LoginBackend.open(RecoverFlowActivity.class, shadowOf(login).getNextStartedActivity());
        // Nothing is typed on the recover screen, so the address must come across from the login
        // form.
        Phone.tap(recover.findViewById(R.id.button_recoverfragment_send));
        LoginBackend.await("the screen closes", recover::isFinishing);
        List<ObjectNode> resets = backend.store.items("tokens", "reset");
        // The last reset token in the list is taken as the one this request created; any earlier
        // ones are ignored.
        String token = resets.get(resets.size() - 1).path("id").asText();

        // The reset link carries the token as its last path segment; the transparent screen then
        // starts the change-password screen.
        Activity link = Robolectric.buildActivity(RecoverAccountTransparentActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.travel.example/account/password/reset/" + token))).setup().get();
        ChangePasswordFlowActivity change = LoginBackend.open(ChangePasswordFlowActivity.class, shadowOf(link).getNextStartedActivity());
        Phone.type(change.findViewById(R.id.passwordview_passwordfragment_first), "NewPass1!");
        Phone.type(change.findViewById(R.id.passwordview_passwordfragment_second), "NewPass1!");
        Phone.tap(change.findViewById(R.id.button_passwordfragment));
        // Polls the store until the new password logs in; the old one must then be refused.
        LoginBackend.await("the new password", () -> backend.store.login("eva@mail.example", "NewPass1!") != null);
        assertNull(backend.store.login("eva@mail.example", "OldPass1!"));
        // The link is used up: a second use is refused and the password stays.
        assertEquals(400, post("user/password", "{\"new_password\":\"Again123!\",\"token\":\"" + token + "\"}", null));
        assertNotNull(backend.store.login("eva@mail.example", "NewPass1!"));
    }

    /** W14 + W15: another device's session is listed and closed; the silent login swaps the tokens, a dead refresh logs out. */
    @Test
    public void sessionsAndSilentLogin() throws Exception {
        backend.store.register("fede@mail.example", "Secret12!");
        String body = "{\"username\":\"fede@mail.example\",\"password\":\"Secret12!\"}";
        // A direct login for the same user before the app signs in creates the second session the
        // list must show.
        assertEquals(200, post("login", body, null)); // a tablet logs in first
        signIn("fede@mail.example", "Secret12!");
        AuthApi.get().startSessionsActivity(app, "account");
        // startSessionsActivity starts from the application context, so the intent is taken from
        // the application's shadow.
        SessionsActivity screen = LoginBackend.open(SessionsActivity.class, shadowOf(app).getNextStartedActivity());
        RecyclerView others = screen.findViewById(R.id.recyclerview_fragmentsession);
        // With two sessions open, the list must settle on one row, the tablet's; the wait also
        // covers the adapter not yet being set.
        LoginBackend.await("the list", () -> others.getAdapter() != null && others.getAdapter().getItemCount() == 1);
        String tablet = ((SessionAdapter) others.getAdapter()).getSession(0).id;
        // A left swipe on row 0, the tablet's row.
        swipe(others);
        String userId = AuthApi.get().getUserLogged().id;
        // Waits until the store no longer finds that session under the user; exactly one session,
        // this device's, must remain.
        LoginBackend.await("the tablet's session closes", () -> backend.store.find(userId, "sessions", tablet) == null);
        assertEquals(1, backend.store.items(userId, "sessions").size());

        String oldToken = AuthApi.get().getAccessToken();
        UserSession old = UserSessionApi.get().getUserSession();
        // The current session is saved again with its date moved two days back (2 × 24 × 60 × 60 ×
        // 1000 = 172,800,000 ms); the checks below expect the next silent login to exchange the
        // tokens.
        UserSessionApi.get().saveUserSessionSync(new UserSession(old.accessToken, old.refreshToken, old.deviceId, old.user, null,
                new Date(System.currentTimeMillis() - 2L * 24 * 60 * 60 * 1000)), "test");
        // Returns the new session directly, so the old and new tokens can be compared at once.
        UserSession fresh = AuthApi.get().silentLogin("SilentLoginWorker", false, null, "page-view");
        assertFalse(oldToken.equals(fresh.accessToken));
        // The old access token no longer maps to any user, and the new one maps to the same user.
        assertNull(backend.store.userForToken(oldToken));
        assertEquals(userId, backend.store.userForToken(fresh.accessToken).path("id").asText());

        // The session is closed elsewhere: its refresh token is dead and the next silent login ends the session.
        backend.store.revoke(fresh.refreshToken);
        // Both the refresh token and the user's stored sessions are dropped, so the refresh has
        // nothing left to use.
        backend.store.items(userId, "sessions").clear();
        // Back-dated again, as in the first round, so that the next silent login calls the
        // backend.
        UserSessionApi.get().saveUserSessionSync(new UserSession(fresh.accessToken, fresh.refreshToken, old.deviceId, old.user, null,
                new Date(System.currentTimeMillis() - 2L * 24 * 60 * 60 * 1000)), "test");
        // A null session and a signed-out state show that the failed refresh ended the session.
        assertNull(AuthApi.get().silentLogin("SilentLoginWorker", false, null, "page-view"));
        assertFalse(AuthApi.get().isUserLoggedIn());
    }

    /**
     * W16: from the app's start, the my-account link shows the site's account rows; a row's tap opens its page, and a
     * signed-in user's logout row logs the user out (the device's session is closed at the backend).
     */
    @Test
    public void myAccountShowsTheSitesRows() throws Exception {
        // Runs the splash first so the link handlers exist before the my-account link is turned
        // into an intent.
        ShortLinkDispatchTest.throughTheSplash();
        backend.store.register("nico@mail.example", "Secret34!");
        signIn("nico@mail.example", "Secret34!");
        String token = AuthApi.get().getAccessToken();
        // The chain turns the my-account web link into an intent for a modal screen; the resolve
        // check proves it targets GenericFragmentActivity.
        Intent intent = new UriHandlerChain(app)
                .buildIntent(Uri.parse("https://www.travel.example/mobile-myAccount"), NavigationType.MODAL, null, null, null);
        assertEquals(GenericFragmentActivity.class.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        GenericFragmentActivity screen = Robolectric.buildActivity(GenericFragmentActivity.class, intent).setup().get();
        RecyclerView sections = screen.findViewById(R.id.wa_account_sections);
        LoginBackend.await("the rows", () -> sections.getAdapter() != null && sections.getAdapter().getItemCount() > 0);
        // The site code is read from the backend log's my-account request. replaceAll drops
        // everything up to and including "site=", so ".../my-account?x=1&site=AR" gives "AR".
        String site = backend.whitelabel.log.stream().filter(l -> l.contains("/my-account?")).findFirst().get().replaceAll(".*site=", "");
        // The starting value is the language of the first country node that has a code. The loop
        // replaces it with the language of the country whose code equals the site, if there is
        // one.
        String lang = backend.data().path("base").path("countries").findParent("code").path("language").asText();
        for (com.fasterxml.jackson.databind.JsonNode country : backend.data().path("base").path("countries")) {
            lang = country.path("code").asText().equals(site) ? country.path("language").asText() : lang;
        }
        // Row texts are picked in that language so the taps match what the screen shows.
        com.fasterxml.jackson.databind.JsonNode rows = backend.data().path("whitelabel").path("account").path("items");

        // Row 1's tap must start a screen that resolves and whose extras name the account sessions
        // page.
        tap(sections, rows.get(1).path("text").path(lang).asText());
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertNotNull(app.getPackageManager().resolveActivity(page, 0));
        assertTrue(String.valueOf(page.getExtras()), String.valueOf(page.getExtras()).contains("https://www.travel.example/account/sessions"));

        // Row 3's tap signs the user out; the token kept at the start must then be unknown to the
        // store.
        tap(sections, rows.get(3).path("text").path(lang).asText());
        LoginBackend.await("the logout", () -> !AuthApi.get().isUserLoggedIn());
        assertNull(backend.store.userForToken(token));
    }

    /** Taps the account row that shows the text, scrolled to as a user scrolls the list. */
    public static void tap(RecyclerView sections, String text) {
        View row = null;
        // Scrolls one position at a time and runs the main looper so rows get bound, searching
        // them until the text appears or the positions run out.
        for (int i = 0; row == null && i < sections.getAdapter().getItemCount(); i++) {
            sections.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            row = find(sections, text);
        }
        // On failure the message lists every text the list shows.
        assertNotNull(text + " in " + ContentJobsTest.viewTexts(sections), row);
        // The matching TextView may not take clicks itself, so the walk climbs to the nearest
        // ancestor that has a click listener.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        Phone.tap(row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first in child order: returns the first TextView whose text equals the given text
     * exactly, or null.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Submits the login form directly and waits for its listener. null means no answer yet, true
     * success and false failure, so a refused login fails the assertion rather than the wait.
     */
    private void signIn(String email, String password) throws Exception {
        LoginFlowActivity form = LoginBackend.open(LoginFlowActivity.class, new Intent(app, LoginFlowActivity.class));
        AtomicReference<Boolean> done = new AtomicReference<>();
        form.submitLogin(email, password, false, new ServiceUtils.FinishListener() {
            @Override
            public void onFinishSuccess() {
                done.set(true);
            }

            @Override
            public void onFinishFailure(Throwable throwable) {
                done.set(false);
            }
        }, "test", null);
        LoginBackend.await("the login", () -> done.get() != null);
        assertTrue(done.get());
    }

    /**
     * A submit call that takes the listener and may throw, so that failure() can wrap form calls
     * written as lambdas.
     */
    interface Submit {
        void run(ServiceUtils.FinishListener listener) throws Exception;
    }

    /** What a form's submit failed with. */
    private static Throwable failure(Submit submit) throws Exception {
        AtomicReference<Throwable> outcome = new AtomicReference<>();
        submit.run(new ServiceUtils.FinishListener() {
            @Override
            public void onFinishSuccess() {
                outcome.set(new AssertionError("it succeeded"));
            }

            @Override
            public void onFinishFailure(Throwable throwable) {
                outcome.set(throwable);
            }
        });
        LoginBackend.await("the answer", () -> outcome.get() != null);
        return outcome.get();
    }

    /** A direct call of the login web API (another device of the user); its status. */
    private static int post(String path, String json, String token) throws Exception {
        // HttpURLConnection.getResponseCode returns error statuses such as 400 without throwing,
        // so refusals can be compared as numbers.
        HttpURLConnection call = (HttpURLConnection) new URL(LOGIN + path).openConnection();
        call.setRequestMethod("POST");
        call.setDoOutput(true);
        if (token != null) {
            call.setRequestProperty("X-Session-Token", token);
        }
        try (OutputStream out = call.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        return call.getResponseCode();
    }

    private static void swipe(RecyclerView list) throws Exception {
        // Measures and lays out the list at 1080 × 1920 so that its first row has a view holder;
        // without layout, findViewHolderForAdapterPosition(0) gives null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Takes the list's first item decoration as its ItemTouchHelper. The callback field is
        // private, so it is read by reflection and onSwiped is called as a finished left swipe
        // would call it.
        ItemTouchHelper helper = (ItemTouchHelper) list.getItemDecorationAt(0);
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        ((ItemTouchHelper.Callback) callback.get(helper)).onSwiped(list.findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
