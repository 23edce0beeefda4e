/*
 * Tests the password-recovery flow under Robolectric against a LoginBackend that each test starts,
 * primes with canned answers through answer, and reads back through request to check what the
 * screens sent. The login form hands the typed address to the recover screen. The recover screen's
 * result, passed back to the login by hand, makes the login open the mail-sent finish screen. A
 * password-reset link opens a transparent activity that forwards the token to the new-password
 * screen, or starts nothing when a session is already saved. Each test registers its answer before
 * the tap that triggers the call.
 */
package com.ixnerex.whitelabel.auth.ui.recover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.ixnerex.whitelabel.Phone;
import com.gm.despegar.R;
import com.ixnerex.whitelabel.app.ui.RecoverAccountTransparentActivity;
import com.ixnerex.whitelabel.auth.LoginBackend;
import com.ixnerex.whitelabel.auth.common.UserSessionApi;
import com.ixnerex.whitelabel.auth.model.User;
import com.ixnerex.whitelabel.auth.model.UserSession;
import com.ixnerex.whitelabel.auth.ui.changepassword.ChangePasswordFlowActivity;
import com.ixnerex.whitelabel.auth.ui.finish.FinishFlowActivity;
import com.ixnerex.whitelabel.auth.ui.login.LoginFlowActivity;
import com.ixnerex.whitelabel.auth.ui.views.EmailView;

import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;

/**
 * W12: "forgot password" on the login form sends the recovery mail for the typed address and the login then shows the
 * mail-sent screen; the password link of that mail (token in its fourth path segment) opens the new-password screen,
 * which sends the new password with the token. A logged-in user following the link stays where they are.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Phone.SIZE)
public class RecoverFlowActivityTest {

    /**
     * JUnit builds a new test instance per test, so each test gets its own backend with no answers
     * or requests left over.
     */
    private final LoginBackend backend = new LoginBackend();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Started before any screen opens, so every call a screen makes in the test reaches this
        // backend.
        backend.start();
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
    }

    @Test
    public void forgotPasswordSendsTheRecoveryMail() throws Exception {
        // Registered before the tap below, because the tap is what sends the request.
        backend.answer("POST", "/user/recover-password", 200, "");
        LoginFlowActivity login = LoginBackend.open(LoginFlowActivity.class, new Intent(app, LoginFlowActivity.class));
        Phone.type(login.findViewById(R.id.emailView_loginwithemailpasswordfragment), "ana@mail.com");
        Phone.tap(login.findViewById(R.id.button_loginwithemailpasswordfragment_forgotpassword));
        // The intent the login fired for the recover screen; it is reused below to build that
        // screen and to match the returned result.
        Intent recoverIntent = shadowOf(login).getNextStartedActivity();

        // Turned once (recreated from its saved state) before the send.
        RecoverFlowActivity recover = Robolectric.buildActivity(RecoverFlowActivity.class, recoverIntent).setup().recreate().get();
        // The address typed on the login must reach the recover field and survive the recreation
        // above.
        assertEquals("ana@mail.com", ((EmailView) recover.findViewById(R.id.emailview_recoverfragment)).getText());
        Phone.tap(recover.findViewById(R.id.button_recoverfragment_send));
        // The send finishes asynchronously, so the test waits for the close instead of asserting
        // at once.
        LoginBackend.await("the screen closes", recover::isFinishing);
        // The body is checked by substring, so key order and any extra fields do not matter.
        String body = backend.request("POST", "/user/recover-password").getBody().readUtf8();
        assertTrue(body, body.contains("\"email\":\"ana@mail.com\""));

        // Robolectric does not pass results between activities on its own; this hands the recover
        // screen's result to the login as if it had returned.
        shadowOf(login).receiveResult(recoverIntent, Activity.RESULT_OK, shadowOf(recover).getResultIntent());
        Intent sent = shadowOf(login).getNextStartedActivity();
        assertEquals(FinishFlowActivity.class.getName(), sent.getComponent().getClassName());
        assertEquals(FinishFlowActivity.FinishType.RECOVER_EMAIL_SEND, sent.getSerializableExtra(FinishFlowActivity.FINISH_TYPE_LABEL));
        assertEquals("ana@mail.com", sent.getStringExtra(FinishFlowActivity.USER_LABEL));
        assertTrue(login.isFinishing());
    }

    @Test
    public void thePasswordLinkSetsTheNewPasswordWithItsToken() throws Exception {
        backend.answer("POST", "/user/password", 200, "");
        // The token is the path segment after "reset" in the link; the transparent activity reads
        // it and forwards it.
        Activity link = Robolectric.buildActivity(RecoverAccountTransparentActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.site.com/account/password/reset/TOKEN123"))).setup().get();
        // The link activity only forwards, so it is already finishing once set up.
        assertTrue(link.isFinishing());
        Intent changeIntent = shadowOf(link).getNextStartedActivity();
        assertEquals("TOKEN123", changeIntent.getStringExtra(ChangePasswordFlowActivity.TOKEN_LABEL));

        ChangePasswordFlowActivity change = LoginBackend.open(ChangePasswordFlowActivity.class, changeIntent);
        Phone.type(change.findViewById(R.id.passwordview_passwordfragment_first), "Abcdef1!");
        Phone.type(change.findViewById(R.id.passwordview_passwordfragment_second), "Abcdef1!");
        Phone.tap(change.findViewById(R.id.button_passwordfragment));
        String body = backend.request("POST", "/user/password").getBody().readUtf8();
        // The recovery request carries the token instead of the current password, which the next
        // assertion checks is absent.
        assertTrue(body, body.contains("\"new_password\":\"Abcdef1!\"") && body.contains("\"token\":\"TOKEN123\""));
        assertFalse(body, body.contains("current_password"));
        LoginBackend.await("the screen closes", change::isFinishing);
    }

    @Test
    public void aRefusedNewPasswordKeepsTheScreenWithAnError() throws Exception {
        backend.answer("POST", "/user/password", 500, "");
        // Opened straight with the token extra, skipping the link activity, since only the refused
        // send is under test.
        ChangePasswordFlowActivity change = LoginBackend.open(ChangePasswordFlowActivity.class,
                new Intent(app, ChangePasswordFlowActivity.class).putExtra(ChangePasswordFlowActivity.TOKEN_LABEL, "TOKEN123"));
        Phone.type(change.findViewById(R.id.passwordview_passwordfragment_first), "Abcdef1!");
        Phone.type(change.findViewById(R.id.passwordview_passwordfragment_second), "Abcdef1!");
        Phone.tap(change.findViewById(R.id.button_passwordfragment));
        // Confirms the request reached the server before the test looks for the error dialog; its
        // body is not checked here.
        backend.request("POST", "/user/password");
        // getLatestDialog stays null until some dialog has been shown, hence the null check before
        // isShowing.
        LoginBackend.await("the error", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertFalse(change.isFinishing());
    }

    @Test
    public void aLoggedInUserFollowingTheLinkStaysPut() {
        User user = new User();
        user.id = "user-7";
        // The session is saved before the link opens, so the link activity sees a logged-in user.
        UserSessionApi.get().saveUserSessionSync(new UserSession("access-token-1234", "refresh-token-5678", "device-1",
                user, null, new Date()), "test");
        Activity link = Robolectric.buildActivity(RecoverAccountTransparentActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.site.com/account/password/reset/TOKEN123"))).setup().get();
        assertTrue(link.isFinishing());
        // Null means the link activity started no screen at all.
        assertNull(shadowOf(link).getNextStartedActivity());
    }
}
