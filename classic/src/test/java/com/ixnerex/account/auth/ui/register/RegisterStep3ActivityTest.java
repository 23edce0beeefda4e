/*
 * Drives RegisterStep3Activity through its real layout: types a password into the field, taps
 * accept, and checks what reached AuthTestServer and which screen or dialog followed. setUp starts
 * an AuthTestServer for the application and builds the activity with an e-mail extra, and tearDown
 * stops the server. Each test queues a reply with server.reply before submitting, then waits with
 * AuthTestServer.await for the result.
 */
package com.ixnerex.account.auth.ui.register;

import com.ixnerex.AppRun;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnerex.account.AccountRun;
import com.ixnerex.account.auth.AuthTestServer;
import com.ixnerex.account.auth.R;
import com.ixnerex.account.auth.ui.finish.FinishActivity;
import com.ixnerex.account.auth.ui.finish.FinishType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** C88: register, the password step: a weak password is refused, a valid one creates the account. */
@RunWith(AccountRun.Runner.class)
@Config(application = Application.class, qualifiers = AppRun.PHONE)
public class RegisterStep3ActivityTest {

    private AuthTestServer server;
    private RegisterStep3Activity activity;

    @Before
    public void setUp() throws Exception {
        server = new AuthTestServer(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterStep3Activity.class);
        // This e-mail is what the first test expects both in the request's JSON body and as the
        // EMAIL extra handed to FinishActivity.
        intent.putExtra(RegisterStep3Activity.EMAIL, "ana@x.test");
        activity = Robolectric.buildActivity(RegisterStep3Activity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void validPasswordCreatesTheAccountAndOpensTheFinishScreen() {
        submit("abcdefgh"); // no digit: refused on the screen, nothing is sent
        // No request and no started activity together show the weak password was stopped on the
        // screen, before any call to the server.
        assertEquals(0, server.requests.size());
        assertNull(shadowOf(activity).peekNextStartedActivity());

        // A 201 with an empty body counts as created. The next started activity must be
        // FinishActivity with type CREATE_ACCOUNT.
        server.reply(201, "");
        submit("secret123");
        // peek leaves the intent queued, so getNextStartedActivity below can still take it.
        AuthTestServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FinishActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(FinishType.CREATE_ACCOUNT, next.getSerializableExtra(FinishActivity.FINISH_TYPE));
        assertEquals("ana@x.test", next.getStringExtra(FinishActivity.EMAIL));
        String request = server.requests.get(0);
        assertTrue(request, request.startsWith("POST /35/9.1/0.3.0/user?"));
        assertTrue(request, request.contains("\"email\":\"ana@x.test\"") && request.contains("\"password\":\"secret123\""));
    }

    @Test
    public void refusalTheServerAsksToShowStaysOnTheStep() {
        // With notify true, the dialog's message view shows the server's own text, and no further
        // screen is started.
        server.reply(400, "{\"notify\":true,\"title\":\"T\",\"message\":\"Email taken\"}");
        submit("secret123");
        AuthTestServer.await(() -> ShadowDialog.getLatestDialog() != null);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Email taken", message.getText().toString());
        assertNull(shadowOf(activity).peekNextStartedActivity());
    }

    @Test
    public void serverErrorShowsTheErrorAndStaysOnTheStep() {
        // A 500 with no body leads to the screen's own error string in the dialog instead of a
        // server text.
        server.reply(500, "");
        submit("secret123");
        AuthTestServer.await(() -> ShadowDialog.getLatestDialog() != null);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.ath_alert_fragmentregisterstep3_error_message), message.getText().toString());
        assertNull(shadowOf(activity).peekNextStartedActivity());
    }

    /**
     * The password field lives inside the password view component, so it is found in two steps.
     * Both validation and sending start from the tap on accept.
     */
    private void submit(String password) {
        EditText edit = activity.findViewById(R.id.passwordview_fragmentregisterstep3).findViewById(R.id.edittext_viewpassword_password);
        edit.setText(password);
        AppRun.tap(activity.findViewById(R.id.button_fragmentregisterstep3_accept));
    }
}
