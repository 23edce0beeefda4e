/*
 * Opens ChangePasswordActivity with a recovery token and submits a new password twice. The first
 * password is too short, and the test expects no request to be sent. The second password is valid,
 * and the test expects one POST carrying both the password and the token. It then checks the
 * success toast, that LoginActivity is started, and that the screen finishes.
 */
package com.ixnerex.account.auth.ui.changepassword;

import com.ixnerex.AppRun;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.ixnerex.account.AccountRun;
import com.ixnerex.account.auth.AuthTestServer;
import com.ixnerex.account.auth.R;
import com.ixnerex.account.auth.ui.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** C90: recover the password with the token of the e-mail; a too short password is not sent. */
@RunWith(AccountRun.Runner.class)
@Config(application = Application.class, qualifiers = AppRun.PHONE)
public class ChangePasswordActivityTest {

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
    public void recoverWithTokenSendsTheNewPasswordAndOpensLogin() {
        Intent intent = new Intent(app, ChangePasswordActivity.class);
        intent.putExtra(ChangePasswordActivity.TOKEN, "tk-9");
        ChangePasswordActivity activity = Robolectric.buildActivity(ChangePasswordActivity.class, intent).setup().get();
        // The editable field sits inside the new-password view, so it is looked up in two steps.
        EditText password = activity.findViewById(R.id.passwordview_fragmentchangepassword_new)
                .findViewById(R.id.edittext_viewpassword_password);

        password.setText("abc");
        AppRun.tap(activity.findViewById(R.id.button_fragmentchangepassword_accept));
        // A condition that never holds makes await run its full five seconds of looper idling,
        // giving a request from the short password every chance to show up before the count is
        // checked.
        AuthTestServer.await(() -> false);
        assertEquals(0, server.requests.size());

        // The reply is queued only for the valid attempt, because the short password is expected
        // to send nothing.
        server.reply(200, "{}");
        password.setText("secret123");
        AppRun.tap(activity.findViewById(R.id.button_fragmentchangepassword_accept));
        AuthTestServer.await(activity::isFinishing);
        assertTrue(activity.isFinishing());
        String request = server.requests.get(0);
        assertTrue(request, request.startsWith("POST /35/9.1/0.3.0/user/password"));
        // Both the typed password and the token from the intent extra must appear in the recorded
        // request.
        assertTrue(request, request.contains("secret123") && request.contains("tk-9"));
        assertEquals(app.getString(R.string.ath_toast_changepassword_success), ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
