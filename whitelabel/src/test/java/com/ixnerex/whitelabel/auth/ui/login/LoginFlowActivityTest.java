/*
 * Tests the email login form against a LoginBackend stub started fresh for each test, whose answer
 * to POST .../login decides the outcome. The main test walks from the transparent login entry
 * through the login home to the form and checks the password field's layout. It then submits typed
 * credentials and reads back the recorded request body and the session AuthApi keeps. The failure
 * tests call submitLogin directly through submit(), which waits for the listener and returns the
 * error it received.
 */
package com.ixnerex.whitelabel.auth.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.gm.despegar.R;
import com.ixnerex.whitelabel.Phone;
import com.ixnerex.whitelabel.app.ui.LoginTransparentActivity;
import com.ixnerex.whitelabel.auth.LoginBackend;
import com.ixnerex.whitelabel.auth.api.AuthApi;
import com.ixnerex.whitelabel.auth.exception.CustomErrorException;
import com.ixnerex.whitelabel.auth.exception.NoNetworkException;
import com.ixnerex.whitelabel.auth.ui.home.LoginHomeActivity;
import com.ixnerex.whitelabel.auth.util.ServiceUtils;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * W10: email and password login. The native "login" entry opens the login home, whose email button opens this form;
 * the credentials go to the login web API and its answer is kept as the user's session. A wrong password, a 400 with the
 * server's message and no connection log nobody in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Phone.SIZE)
public class LoginFlowActivityTest {

    /**
     * The stub's success body; its access token and user id are what the first test expects
     * AuthApi to hold.
     */
    static final String SESSION = "{\"access_token\":\"access-token-1234\",\"refresh_token\":\"refresh-token-5678\","
            + "\"device_id\":\"device-1\",\"user\":{\"id\":\"user-7\",\"email\":\"ana@mail.com\"}}";

    private final LoginBackend backend = new LoginBackend();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // start() also clears any session an earlier test left and reruns the auth start-up step.
        backend.start();
    }

    @After
    public void tearDown() throws Exception {
        // Frees port 8080 for the next test's server.
        backend.stop();
    }

    @Test
    public void emailAndPasswordLoginKeepsTheSession() throws Exception {
        backend.answer("POST", "/login", 200, SESSION);
        Activity entry = Robolectric.buildActivity(LoginTransparentActivity.class,
                new Intent(app, LoginTransparentActivity.class).putExtra("REFERRER", "menu")).setup().get();
        // The entry screen must finish at once, having started the login home.
        assertTrue(entry.isFinishing());
        LoginHomeActivity home = Robolectric.buildActivity(LoginHomeActivity.class,
                shadowOf(entry).getNextStartedActivity()).setup().get();
        Phone.tap(home.findViewById(R.id.button_loginhomefragment_despegarlogin));
        // The form's intent is kept so that its result can be delivered back to the home screen at
        // the end.
        Intent formIntent = shadowOf(home).getNextStartedActivity();

        LoginFlowActivity form = LoginBackend.open(LoginFlowActivity.class, formIntent);
        // The password field: its title, its Show/Hide button on its row, no sign-up checklist.
        TextView title = form.findViewById(R.id.textview_viewpassword_title);
        Phone.reach(title);
        assertEquals("Password", title.getText().toString());
        assertFalse(form.findViewById(R.id.linearlayout_viewpassword_validators).isShown());
        TextView showHide = form.findViewById(R.id.button_view_password_showhide);
        View field = form.findViewById(R.id.edittext_viewpassword_password);
        Phone.reach(showHide);
        assertEquals("Show", showHide.getText().toString());
        int[] fieldAt = new int[2];
        int[] buttonAt = new int[2];
        field.getLocationOnScreen(fieldAt);
        showHide.getLocationOnScreen(buttonAt);
        // The button lies to the right of the field (the field's right edge is at or before the
        // button's left) and their vertical spans overlap. For example, a field at x 0–800, y
        // 100–200 with a button at x 820, y 130, height 40 passes.
        assertTrue(fieldAt[0] + field.getWidth() <= buttonAt[0] && buttonAt[1] < fieldAt[1] + field.getHeight()
                && fieldAt[1] < buttonAt[1] + showHide.getHeight());
        type(form, "ana@mail.com", "Secret1!");
        Phone.tap(form.findViewById(R.id.button_loginwithemailpasswordfragment_login));
        LoginBackend.await("the form closes", form::isFinishing);

        // request() polls for up to 10 s for the recorded POST; its JSON body must carry the typed
        // email as username, and the password.
        String body = backend.request("POST", "/login").getBody().readUtf8();
        assertTrue(body, body.contains("\"username\":\"ana@mail.com\"") && body.contains("\"password\":\"Secret1!\""));
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertTrue(AuthApi.get().isUserLoggedIn());
        assertEquals("access-token-1234", AuthApi.get().getAccessToken());
        assertEquals("user-7", AuthApi.get().getUserLogged().id);

        // Feeds the form's OK back to the home screen, which must then finish with OK as well.
        shadowOf(home).receiveResult(formIntent, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(home).getResultCode());
        assertTrue(home.isFinishing());
    }

    /** A password that a sign-up would refuse still goes to the server, whose refusal logs nobody in. */
    @Test
    public void aWrongPasswordLogsNobodyIn() throws Exception {
        // A 401 with an empty object body is the server's refusal here.
        backend.answer("POST", "/login", 401, "{}");
        LoginFlowActivity form = LoginBackend.open(LoginFlowActivity.class, new Intent(app, LoginFlowActivity.class));
        type(form, "ana@mail.com", "bariloche44");
        Phone.tap(form.findViewById(R.id.button_loginwithemailpasswordfragment_login));
        // Waiting for the request proves the password was sent as typed; afterwards the form must
        // still be open.
        String body = backend.request("POST", "/login").getBody().readUtf8();
        assertTrue(body, body.contains("\"password\":\"bariloche44\""));
        assertFalse(AuthApi.get().isUserLoggedIn());
        assertFalse(form.isFinishing());
    }

    @Test
    public void aBadRequestCarriesTheServersMessage() throws Exception {
        // A 400 whose JSON has a message; the form's error must carry exactly that text.
        backend.answer("POST", "/login", 400, "{\"notify\":true,\"title\":\"Oops\",\"message\":\"Account locked\"}");
        Throwable failure = submit();
        assertTrue(String.valueOf(failure), failure instanceof CustomErrorException);
        assertEquals("Account locked", ((CustomErrorException) failure).customErrorResponse.getMessage());
        assertFalse(AuthApi.get().isUserLoggedIn());
    }

    @Test
    public void withoutConnectionNothingIsSent() throws Exception {
        backend.answer("POST", "/login", 200, SESSION);
        // With no active network the app sees no connection; the submit must fail with
        // NoNetworkException even though a success answer is registered.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertTrue(submit() instanceof NoNetworkException);
        assertFalse(AuthApi.get().isUserLoggedIn());
    }

    /** The form's submit for ana@mail.com; returns why it failed. */
    private Throwable submit() throws Exception {
        LoginFlowActivity form = LoginBackend.open(LoginFlowActivity.class, new Intent(app, LoginFlowActivity.class));
        AtomicReference<Throwable> outcome = new AtomicReference<>();
        // A separate flag is needed because a success leaves outcome null; the assertNotNull below
        // then fails the test on success.
        AtomicBoolean answered = new AtomicBoolean();
        form.submitLogin("ana@mail.com", "Secret1!", false, new ServiceUtils.FinishListener() {
            @Override
            public void onFinishSuccess() {
                answered.set(true);
            }

            @Override
            public void onFinishFailure(Throwable throwable) {
                outcome.set(throwable);
                answered.set(true);
            }
        }, "test", null);
        LoginBackend.await("the answer", answered::get);
        Throwable failure = outcome.get();
        assertNotNull(failure);
        // A failed submit must leave the form open.
        assertFalse(form.isFinishing());
        return failure;
    }

    private static void type(Activity form, String email, String password) {
        Phone.type(form.findViewById(R.id.emailView_loginwithemailpasswordfragment), email);
        Phone.type(form.findViewById(R.id.passwordview_loginwithemailpasswordfragment), password);
    }
}
