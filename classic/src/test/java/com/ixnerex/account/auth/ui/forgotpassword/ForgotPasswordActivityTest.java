/*
 * Starts ForgotPasswordActivity through start, which sets an optional e-mail extra. With a preset
 * e-mail, the recovery request goes out as the screen opens, without any tap. The tests cover a
 * malformed typed address, success leading to FinishActivity, no network, and a server error; each
 * is checked through server.requests, the dialog shown, and the next started activity.
 */
package com.ixnerex.account.auth.ui.forgotpassword;

import com.ixnerex.AppRun;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnerex.account.AccountRun;
import com.ixnerex.account.auth.R;
import com.ixnerex.account.auth.AuthTestServer;
import com.ixnerex.account.auth.ui.finish.FinishActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** C89: forgot password, from the screen with a preset e-mail to the confirmation; a malformed typed one is refused. */
@RunWith(AccountRun.Runner.class)
@Config(application = Application.class, qualifiers = AppRun.PHONE)
public class ForgotPasswordActivityTest {

    private Application app;
    private AuthTestServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new AuthTestServer(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void presetEmailIsSentAndLeadsToTheConfirmation() {
        // A malformed e-mail typed on the form shows the invalid-email error and sends nothing.
        ForgotPasswordActivity typed = start(null);
        ((EditText) typed.findViewById(R.id.edittext_viewemail_email)).setText("tomas.rivera@");
        AppRun.tap(typed.findViewById(R.id.button_fragmentforgotpassword_recover));
        TextInputLayout field = typed.findViewById(R.id.textinputlayout_viewemail_container);
        // String.valueOf turns a missing error into "null", so the comparison fails instead of
        // throwing.
        assertEquals(app.getString(R.string.accInvalidEmail), String.valueOf(field.getError()));
        // The count is checked right after the tap, with no wait, because validation blocks the
        // request before any network call.
        assertEquals(0, server.requests.size());

        // The reply must be queued before start, because the preset e-mail is sent during setup.
        server.reply(200, "{}");
        ForgotPasswordActivity activity = start("ana@x.test");

        // peekNextStartedActivity leaves the intent in place, so the following
        // getNextStartedActivity still returns it.
        AuthTestServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(FinishActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ana@x.test", next.getStringExtra(FinishActivity.EMAIL));
        String request = server.requests.get(0);
        // The path ends in '?', so the request carries a query string; the e-mail only has to
        // appear somewhere in the recorded entry.
        assertTrue(request, request.startsWith("POST /35/9.1/0.3.0/user/recover-password?"));
        assertTrue(request, request.contains("ana@x.test"));
    }

    @Test
    public void offlineShowsTheNetworkErrorAndSendsNothing() {
        // A null active network makes the connectivity check report that the device is offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ForgotPasswordActivity activity = start("ana@x.test");

        // No reply is queued, since the offline check is expected to stop the request before it
        // reaches the server.
        AuthTestServer.await(() -> ShadowDialog.getLatestDialog() != null);
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(app.getString(R.string.ath_alert_no_connection_message), message.getText().toString());
        assertEquals(0, server.requests.size());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void serverErrorShowsTheErrorInsteadOfTheConfirmation() {
        // A 500 with an empty body reaches the server once and must produce the recovery error
        // message, not the no-connection message.
        server.reply(500, "");
        ForgotPasswordActivity activity = start("ana@x.test");

        AuthTestServer.await(() -> ShadowDialog.getLatestDialog() != null);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(app.getString(R.string.ath_alert_fragmentforgotpassword_error_message), message.getText().toString());
        assertEquals(1, server.requests.size());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    /**
     * setup takes the activity through create, start and resume, so the preset e-mail flow begins
     * before this returns.
     */
    private static ForgotPasswordActivity start(String email) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForgotPasswordActivity.class);
        // A null e-mail is stored as a null extra, which the screen treats as having no preset
        // address.
        intent.putExtra(ForgotPasswordActivity.EMAIL, email);
        return Robolectric.buildActivity(ForgotPasswordActivity.class, intent).setup().get();
    }
}
