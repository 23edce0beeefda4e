/*
 * Drives the account module's screens against a local backend started once for the class. The
 * tests read and seed its store directly to check server-side effects: users, tokens, sessions and
 * emailed links. Before each test, the AuthApi and LoginConnector singletons are cleared by
 * reflection and Environment is filled, so the clients are rebuilt with a known site and language.
 * Activities are built by Robolectric, tapped through AppRun, and awaited by polling that idles
 * the main looper between short sleeps. The third test uses the full application so that emailed
 * links resolve to the app's dispatch screens.
 */
package com.ixnerex.account.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.ixnerex.AndroidApplication;
import com.ixnerex.AppRun;
import com.ixnerex.ClassicJobs;
import com.ixnerex.account.AccountRun;
import com.ixnerex.account.application.AccountDespegarUserManager;
import com.ixnerex.account.auth.api.AuthApi;
import com.ixnerex.account.auth.model.UserSession;
import com.ixnerex.account.auth.network.LoginConnector;
import com.ixnerex.account.auth.network.requests.RecoverPasswordRequest;
import com.ixnerex.account.auth.ui.changepassword.ChangePasswordActivity;
import com.ixnerex.account.auth.ui.finish.FinishActivity;
import com.ixnerex.account.auth.ui.forgotpassword.ForgotPasswordActivity;
import com.ixnerex.account.auth.ui.login.local.step1.LocalLoginStep1Activity;
import com.ixnerex.account.auth.ui.login.local.step3.LocalLoginStep3Activity;
import com.ixnerex.account.auth.ui.register.RegisterStep1Activity;
import com.ixnerex.account.auth.ui.register.RegisterStep3Activity;
import com.ixnerex.account.auth.ui.sessions.SessionAdapter;
import com.ixnerex.account.auth.ui.sessions.SessionsActivity;
import com.ixnerex.account.auth.ui.sessions.SessionsFragment;
import com.ixnerex.account.environment.Environment;
import com.ixnerex.account.ui.auth.ConfirmAccountDispatchActivity;
import com.ixnerex.account.ui.auth.MagicLinkDispatchActivity;
import com.ixnerex.account.ui.auth.RecoverAccountDispatchActivity;

import java.util.List;
import java.util.function.BooleanSupplier;

import backend.Backend;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * C87–C93 against the backend's replacement, through LoginConnector's own host (hosts file): register, log in with the
 * registered password (a wrong one refused), forgot and change password, sessions, email links, logout.
 */
@RunWith(AccountRun.Runner.class)
@Config(application = Application.class, qualifiers = AppRun.PHONE)
public class AccountSignInTest {

    /**
     * Shared by every test in the class. Its store keeps data from one test to the next, so each
     * test works with its own email addresses.
     */
    private static Backend backend;
    private Application app;

    @BeforeClass
    public static void startBackend() {
        backend = Backend.start();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        for (Class<?> c : new Class<?>[]{AuthApi.class, LoginConnector.class}) {
            // Both classes hold a static INSTANCE. Nulling it makes the next use build a new one
            // from the Environment values set below, instead of reusing one from an earlier test.
            java.lang.reflect.Field f = c.getDeclaredField("INSTANCE");
            f.setAccessible(true);
            f.set(null, null);
        }
        // As AccountAppLifecycleCallback configures it at start-up.
        Environment.INSTANCE.setAppVersion("9.1");
        Environment.INSTANCE.setUow("uow-1");
        Environment.INSTANCE.setClientInfo("{}");
        Environment.INSTANCE.setSite("AR");
        Environment.INSTANCE.setLanguage("es");
        // Must run after the Environment setters so that it reads this test's values.
        AuthApi.init(app);
    }

    @Test
    public void registerConfirmAndLogInWithTheRegisteredPassword() {
        // C88: a malformed e-mail is refused on the first step with the invalid-email error.
        Activity step1 = malformedEmailRefused(RegisterStep1Activity.class, R.id.emailview_fragmentregisterstep1,
                R.id.button_fragmentregisterstep1_accept);
        // C88: the terms line links "terms and conditions" to the site's terms page (the settings' Terms row's).
        TextView terms = step1.findViewById(R.id.textview_terms_and_conditions);
        // The cast fails if the terms line holds plain text, and indexing [0] throws if it has no
        // ClickableSpan.
        Spanned line = (Spanned) terms.getText();
        ClickableSpan link = line.getSpans(0, line.length(), ClickableSpan.class)[0];
        assertEquals("terms and conditions", line.subSequence(line.getSpanStart(link), line.getSpanEnd(link)).toString());
        // Calling onClick directly starts the view intent on the application's shadow. That intent
        // is read, then the queue is cleared so later checks start empty.
        link.onClick(terms);
        assertEquals("https://www.ixnerex.com/ar/legal/terminos-y-condiciones", shadowOf(app).getNextStartedActivity().getDataString());
        shadowOf(app).clearNextStartedActivities();
        // C88: a password without a digit is refused on the screen; a good one creates the account.
        RegisterStep3Activity register = Robolectric.buildActivity(RegisterStep3Activity.class,
                new Intent(app, RegisterStep3Activity.class).putExtra(RegisterStep3Activity.EMAIL, "ana@x.test")).setup().get();
        // This password has no digit. The tap must not create the account, which the store
        // confirms on the next line.
        password(register.findViewById(R.id.passwordview_fragmentregisterstep3), "abcdefgh");
        AppRun.tap(register.findViewById(R.id.button_fragmentregisterstep3_accept));
        assertNull(backend.store.userByEmail("ana@x.test"));
        password(register.findViewById(R.id.passwordview_fragmentregisterstep3), "secret123");
        AppRun.tap(register.findViewById(R.id.button_fragmentregisterstep3_accept));
        // peek leaves the intent queued, so the next line's get still finds it.
        await(() -> shadowOf(register).peekNextStartedActivity() != null);
        assertEquals(FinishActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        assertNotNull(backend.store.userByEmail("ana@x.test"));

        // C92: the confirmation link from the email confirms the account.
        String token = link("confirmations");
        AuthApi.get().confirmAccount(token, null);
        // Confirmation succeeds with no screen change, so the toast is the only sign on the app
        // side.
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.ath_toast_confirm_success), ShadowToast.getTextOfLatestToast());
        assertTrue(backend.store.userByEmail("ana@x.test").path("confirmed").asBoolean());

        // C87: a malformed e-mail is refused on the first step; a wrong password is refused; the registered one signs in
        // and saves the session.
        malformedEmailRefused(LocalLoginStep1Activity.class, R.id.ath_emailview_fragmentlocalloginstep1,
                R.id.button_fragmentlocalloginstep1_accept);
        // Built directly at the password step with the email extra; the step between this one and
        // the email step is not exercised here.
        LocalLoginStep3Activity login = Robolectric.buildActivity(LocalLoginStep3Activity.class,
                new Intent(app, LocalLoginStep3Activity.class).putExtra(LocalLoginStep3Activity.EMAIL, "ana@x.test")).setup().get();
        assertEquals("Enter the password for ana@x.test",
                ((TextView) login.findViewById(R.id.textview_fragmentlocalloginstep3_title)).getText().toString());
        password(login.findViewById(R.id.passwordview_fragmentlocalloginstep3), "wrong123");
        AppRun.tap(login.findViewById(R.id.button_fragmentlocalloginstep3_enter));
        android.support.design.widget.TextInputLayout field = login.findViewById(R.id.textinputlayout_view_password_password);
        // The login answers asynchronously, so the test waits for the field's error before reading
        // it.
        await(() -> field.getError() != null);
        assertEquals("Wrong email or password.", field.getError().toString());
        assertNull(AuthApi.get().getUserSession());
        assertNull(shadowOf(login).peekNextStartedActivity());
        password(login.findViewById(R.id.passwordview_fragmentlocalloginstep3), "secret123");
        AppRun.tap(login.findViewById(R.id.button_fragmentlocalloginstep3_enter));
        // Waits until both the saved session and the started finish screen are present, since
        // neither alone shows the whole sign-in completed.
        await(() -> AuthApi.get().getUserSession() != null && shadowOf(login).peekNextStartedActivity() != null);
        UserSession session = AuthApi.get().getUserSession();
        assertEquals("ana@x.test", session.user.email);
        // The user found by email must be the same user the backend finds for the session's
        // level-2 token.
        assertEquals(backend.store.userByEmail("ana@x.test").get("id").asText(), backend.store.userForToken(session.level2Token).get("id").asText());
        assertEquals(FinishActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forgottenPasswordIsRecoveredByTheEmailedTokenAndChangedWithTheOldOne() {
        // Seeded straight into the store, with no app flow, so the test starts from a known
        // password.
        backend.store.register("bea@x.test", "first123");
        // C89: an email with no account gets the server's own message; a known one gets the recovery email.
        ForgotPasswordActivity unknown = Robolectric.buildActivity(ForgotPasswordActivity.class,
                new Intent(app, ForgotPasswordActivity.class).putExtra(ForgotPasswordActivity.EMAIL, "nobody@x.test")).setup().get();
        // No tap happens, so the request goes out while the screen is set up. The unknown address
        // comes back in a dialog's message.
        await(() -> ShadowDialog.getLatestDialog() != null);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString(), message.getText().toString().contains("nobody@x.test"));
        assertNull(shadowOf(unknown).peekNextStartedActivity());
        ForgotPasswordActivity known = Robolectric.buildActivity(ForgotPasswordActivity.class,
                new Intent(app, ForgotPasswordActivity.class).putExtra(ForgotPasswordActivity.EMAIL, "bea@x.test")).setup().get();
        await(() -> shadowOf(known).peekNextStartedActivity() != null);
        assertEquals(FinishActivity.class.getName(), shadowOf(known).getNextStartedActivity().getComponent().getClassName());

        // C90, recover: the emailed token sets the new password.
        ChangePasswordActivity recover = Robolectric.buildActivity(ChangePasswordActivity.class,
                new Intent(app, ChangePasswordActivity.class).putExtra(ChangePasswordActivity.TOKEN, link("recoveries"))).setup().get();
        // The new password's field is labelled; the hidden old one's label goes with it.
        assertTrue(AppRun.withText(recover.getWindow().getDecorView(), "New password") != null
                && AppRun.withText(recover.getWindow().getDecorView(), "Current password") == null);
        // A screen opened with a token shows only the new-password field, as the label check above
        // confirms.
        password(recover.findViewById(R.id.passwordview_fragmentchangepassword_new), "second123");
        AppRun.tap(recover.findViewById(R.id.button_fragmentchangepassword_accept));
        await(recover::isFinishing);
        // store.login returns null when the credentials no longer match.
        assertNull(backend.store.login("bea@x.test", "first123"));
        assertNotNull(backend.store.login("bea@x.test", "second123"));

        // C90, change: signed in, a wrong old password is refused and the right one changes it.
        signIn("bea@x.test", "second123");
        // Built with no token extra, so the screen asks for the current password.
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        assertTrue(AppRun.withText(change.getWindow().getDecorView(), "Current password") != null);
        password(change.findViewById(R.id.passwordview_fragmentchangepassword_old), "nothis123");
        password(change.findViewById(R.id.passwordview_fragmentchangepassword_new), "third123");
        AppRun.tap(change.findViewById(R.id.button_fragmentchangepassword_accept));
        // The wrong old password shows a dialog, and the store still accepts the previous
        // password.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(backend.store.login("bea@x.test", "second123"));
        password(change.findViewById(R.id.passwordview_fragmentchangepassword_old), "second123");
        AppRun.tap(change.findViewById(R.id.button_fragmentchangepassword_accept));
        await(change::isFinishing);
        assertNotNull(backend.store.login("bea@x.test", "third123"));
    }

    @Test
    @Config(application = AndroidApplication.class) // the e-mails' links open the app's own screens
    public void magicLinkSessionsListedAndClosedAndLogoutRevokes() throws Exception {
        // Runs on the full application: it picks the country through the welcome screen, then
        // registers directly through LoginConnector.
        AccountRun.pickCountry("Argentina");
        AccountRun.register("cai@x.test", "pass1234");
        // Another device (its own client info) signed in with the password.
        Environment.INSTANCE.setClientInfo("{\"model\":\"Moto G\"}");
        // The client info is changed before this login so the backend records a second session for
        // another device. The response is not checked.
        LoginConnector.login(loginRequest("cai@x.test", "pass1234")).execute();
        // C92: the magic link asked for an unknown email is refused; the user's, from the email, signs in.
        assertEquals(400, LoginConnector.createMagicLink("zed@x.test").execute().code());
        assertTrue(LoginConnector.createMagicLink("cai@x.test").execute().isSuccessful());
        // The path ends with the newest magic-link token, as an emailed link would.
        emailed("https://mobile.ixnerex.com/account/magic-link/" + link("magic-links"), MagicLinkDispatchActivity.class);
        AccountRun.until("the signed-in user", () -> AccountDespegarUserManager.get().isUserLogged());
        UserSession session = AuthApi.get().getUserSession();
        assertEquals("cai@x.test", session.user.email);

        // C91: this device is current, the other listed; swiping it closes that session on the server.
        SessionsActivity activity = Robolectric.buildActivity(SessionsActivity.class, new Intent(app, SessionsActivity.class)
                .putExtra(SessionsActivity.X_SESSION_TOKEN, session.level2Token).putExtra(SessionsActivity.USER_ID, session.user.id)
                .putExtra(SessionsActivity.DEVICE_ID, session.deviceId)).setup().get();
        RecyclerView others = activity.findViewById(R.id.recyclerview_fragmentsession);
        // Exactly one row appears, while the store holds two sessions, so the current device's own
        // session is not in the list.
        await(() -> others.getAdapter() != null && others.getAdapter().getItemCount() == 1);
        TextView other = others.getChildAt(0).findViewById(R.id.textview_itemsession_host);
        // The host label reads "Android" plus digits, not the model sent in the other device's
        // client info.
        assertTrue(other.getText().toString(), other.getText().toString().matches("Android \\d+"));
        String uid = session.user.id;
        assertEquals(2, backend.store.items(uid, "sessions").size());
        SessionAdapter adapter = (SessionAdapter) others.getAdapter();
        SessionsFragment fragment = (SessionsFragment) activity.getSupportFragmentManager().findFragmentByTag(SessionsFragment.TAG);
        // The fragment's swipe handler is called directly with the first row's session; no gesture
        // is simulated.
        fragment.onSwipedSession(adapter.getSession(0));
        await(() -> backend.store.items(uid, "sessions").size() == 1);
        // The session that remains is this device's.
        assertEquals(session.deviceId, backend.store.items(uid, "sessions").get(0).get("id").asText());

        // C93: logout ends this session too; its token no longer opens the sessions list.
        AuthApi.get().logout(new AuthApi.LogoutCallback() {
            // All three callbacks are empty; completion is observed by polling the store and
            // AuthApi below.
            public void onLogoutInProgress() { }
            public void onLogoutCompleted() { }
            public void onLogoutFailed() { }
        });
        // Waits until both the server revokes the token and the local session is cleared.
        await(() -> backend.store.userForToken(session.level2Token) == null && AuthApi.get().getUserSession() == null);
        assertNull(backend.store.userForToken(session.level2Token));
        // The revoked token is refused with 401.
        assertEquals(401, LoginConnector.getSessions(uid, session.deviceId, session.level2Token).execute().code());

        // C92, signed out: the registration's confirmation link confirms the account; the recovery link opens the
        // new-password step with its token.
        emailed("https://mobile.ixnerex.com/account/confirm?token=" + link("confirmations"), ConfirmAccountDispatchActivity.class);
        // Confirmed, the app opens the home (before the next link is opened, whose screens share the started queue).
        await(() -> backend.store.userByEmail("cai@x.test").path("confirmed").asBoolean() && shadowOf(app).peekNextStartedActivity() != null);
        // get removes the home intent, so the recovery link's started screen is the next one read
        // from the queue.
        assertEquals(com.ixnerex.home.ui.HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(LoginConnector.recoverPassword(new RecoverPasswordRequest("cai@x.test")).execute().isSuccessful());
        String recovery = link("recoveries");
        // The recovery link's dispatch must start ChangePasswordActivity with the same token it
        // carried.
        emailed("https://mobile.ixnerex.com/account/recover/password/" + recovery, RecoverAccountDispatchActivity.class);
        Intent step = shadowOf(app).getNextStartedActivity();
        assertEquals(ChangePasswordActivity.class.getName(), step.getComponent().getClassName());
        assertEquals(recovery, step.getStringExtra(ChangePasswordActivity.TOKEN));
    }

    /** Opens an e-mail's link as Android does: the screen that takes it hands its token on to itself. */
    private void emailed(String link, Class<? extends Activity> screen) {
        // Clears the queue so the first intent read afterwards is the one the dispatch screen
        // started.
        shadowOf(app).clearNextStartedActivities();
        // ClassicJobs.open resolves through the package manager, so the link's host and path must
        // match a filter in the manifest.
        Activity opened = ClassicJobs.open(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        assertEquals(screen, opened.getClass());
        // The dispatch screen restarts itself with the token. The build below runs it with that
        // intent, which performs the dispatch work.
        Intent withToken = shadowOf(opened).getNextStartedActivity();
        assertEquals(screen.getName(), withToken.getComponent().getClassName());
        Robolectric.buildActivity(screen, withToken).setup();
    }

    /** "tomas.rivera@" typed on a first step shows the module's invalid-email error there, and no next step starts. */
    private Activity malformedEmailRefused(Class<? extends Activity> screen, int emailView, int accept) {
        shadowOf(app).clearNextStartedActivities();
        Activity step = Robolectric.buildActivity(screen, new Intent(app, screen)).setup().get();
        android.view.View email = step.findViewById(emailView);
        ((EditText) email.findViewById(R.id.edittext_viewemail_email)).setText("tomas.rivera@");
        // Tapping accept runs the email validation. No request is expected, because the address is
        // malformed.
        AppRun.tap(step.findViewById(accept));
        android.support.design.widget.TextInputLayout field = email.findViewById(R.id.textinputlayout_viewemail_container);
        // String.valueOf turns a missing error into "null", which fails with a readable mismatch
        // instead of a NullPointerException.
        assertEquals(app.getString(R.string.accInvalidEmail), String.valueOf(field.getError()));
        assertNull(shadowOf(app).peekNextStartedActivity());
        // The field's delete icon shows, with its image, and empties the field.
        android.widget.ImageView delete = email.findViewById(R.id.imageview_viewemail_delete);
        // The delete icon must be visible on screen and hold an image before it is tapped.
        assertTrue(delete.isShown() && delete.getDrawable() != null);
        AppRun.tap(delete);
        assertEquals(0, ((EditText) email.findViewById(R.id.edittext_viewemail_email)).length());
        return step;
    }

    private void signIn(String email, String password) {
        final boolean[] done = new boolean[1];
        LocalLoginStep3Activity login = Robolectric.buildActivity(LocalLoginStep3Activity.class,
                new Intent(app, LocalLoginStep3Activity.class).putExtra(LocalLoginStep3Activity.EMAIL, email)).setup().get();
        password(login.findViewById(R.id.passwordview_fragmentlocalloginstep3), password);
        AppRun.tap(login.findViewById(R.id.button_fragmentlocalloginstep3_enter));
        // Returns as soon as a session exists. The finish screen and the user sync are not
        // awaited.
        await(() -> AuthApi.get().getUserSession() != null);
    }

    /**
     * A LoginRequest filled through its setters, sent by LoginConnector without going through any
     * screen.
     */
    private static com.ixnerex.account.auth.network.requests.LoginRequest loginRequest(String email, String password) {
        com.ixnerex.account.auth.network.requests.LoginRequest request = new com.ixnerex.account.auth.network.requests.LoginRequest();
        request.setUsername(email);
        request.setPassword(password);
        return request;
    }

    /** The token of the last link of a kind that the backend "emailed". */
    private static String link(String kind) {
        // Entries are read in store order, and the last is taken as the newest. An empty list
        // makes get(-1) throw, so the backend must have sent that kind of email first.
        List<ObjectNode> links = backend.store.items("links", kind);
        return links.get(links.size() - 1).get("id").asText();
    }

    /**
     * The EditText lies inside the password view's layout, so it is looked up under the given
     * view.
     */
    private static void password(android.view.View view, String text) {
        ((EditText) view.findViewById(R.id.edittext_viewpassword_password)).setText(text);
    }

    private static void await(BooleanSupplier condition) {
        // At most 300 rounds of a 20 ms sleep plus a looper idle. The condition is checked before
        // each sleep, so a condition that is already true costs no wait.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            try { Thread.sleep(20); } catch (InterruptedException ignored) { }
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checks once more after the loop, so a condition that became true during the last idle
        // still passes.
        assertTrue("timed out", condition.getAsBoolean());
    }
}
