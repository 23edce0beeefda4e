/*
 * Tests account registration under Robolectric against a LoginBackend primed per test. The main
 * test runs the whole path: the login home starts the form, and the form posts email and password
 * and finishes with RESULT_OK. That result is handed back to the home by hand, and the home starts
 * the finish screen in its confirm-mail mode. The test then checks the finish screen's words and
 * the vertical order of its views. The refusal test skips the UI and calls the form's create
 * handler through the create helper. The helper waits on a FinishListener and returns the failure,
 * or null on success.
 */
package com.ixnerex.whitelabel.auth.ui.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.gm.despegar.R;
import com.ixnerex.whitelabel.Phone;
import com.ixnerex.whitelabel.auth.LoginBackend;
import com.ixnerex.whitelabel.auth.exception.CustomErrorException;
import com.ixnerex.whitelabel.auth.ui.finish.FinishFlowActivity;
import com.ixnerex.whitelabel.auth.ui.home.LoginHomeActivity;
import com.ixnerex.whitelabel.auth.util.ServiceUtils;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * W11: from the login home, "register" opens the form; the new account goes to the login web API and the home then
 * shows the finish screen asking to confirm the mail sent to that address. A 400 with the server's message keeps the
 * form open.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Phone.SIZE)
public class RegisterFlowActivityTest {

    /**
     * A new backend per test instance, so no answers carry over between tests.
     */
    private final LoginBackend backend = new LoginBackend();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        backend.start();
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
    }

    @Test
    public void aNewAccountEndsOnTheConfirmYourMailScreen() throws Exception {
        // A 201 with an empty body is enough for the form to treat the account as created.
        backend.answer("POST", "/user", 201, "");
        LoginHomeActivity home = Robolectric.buildActivity(LoginHomeActivity.class,
                new Intent(app, LoginHomeActivity.class).putExtra(LoginHomeActivity.REFERRER, "menu")).setup().get();
        Phone.tap(home.findViewById(R.id.button_loginhomefragment_registerwithoutpurchase));
        // The form intent is kept to build the form and later to match the result handed back to
        // the home.
        Intent formIntent = shadowOf(home).getNextStartedActivity();

        RegisterFlowActivity form = LoginBackend.open(RegisterFlowActivity.class, formIntent);
        Phone.type(form.findViewById(R.id.emailview_registerfragment), "new@mail.com");
        Phone.type(form.findViewById(R.id.passwordview_registerfragment), "Abcdef1!");
        Phone.reach(form.findViewById(R.id.textview_viewpassword_length)); // the sign-up checklist shows, with its words
        // The checklist label is compared with its literal English words, so a change to that
        // string breaks this test.
        assertEquals("At least 8 characters", text(form, R.id.textview_viewpassword_length));
        Phone.tap(form.findViewById(R.id.button_registerfragment_create));
        LoginBackend.await("the form closes", form::isFinishing);

        String body = backend.request("POST", "/user").getBody().readUtf8();
        assertTrue(body, body.contains("\"email\":\"new@mail.com\"") && body.contains("\"password\":\"Abcdef1!\""));
        // RESULT_OK is what the home reacts to by opening the finish screen below.
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

        // Robolectric does not deliver the form's result by itself; this passes it to the home as
        // a real return would.
        shadowOf(home).receiveResult(formIntent, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        Intent finishIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(FinishFlowActivity.class.getName(), finishIntent.getComponent().getClassName());
        assertEquals(FinishFlowActivity.FinishType.CONFIRM_EMAIL_SEND, finishIntent.getSerializableExtra(FinishFlowActivity.FINISH_TYPE_LABEL));
        FinishFlowActivity finish = Robolectric.buildActivity(FinishFlowActivity.class, finishIntent).setup().get();
        assertEquals(app.getString(R.string.ath_textview_successemailfragment_confirm_title),
                text(finish, R.id.textview_successemailfragment_title));
        // The comment view shows the address the confirmation mail went to.
        assertEquals("new@mail.com", text(finish, R.id.textview_successemailfragment_comment));
        // It reads from top to bottom: the toolbar, the title, the text, the e-mail.
        int[] ids = {R.id.toolbar_successloginfragment, R.id.textview_successemailfragment_title,
                R.id.textview_successemailfragment_description, R.id.textview_successemailfragment_comment};
        // Starts at 1 so each view is compared with the one above it: toolbar above title, title
        // above description, description above comment.
        for (int i = 1; i < ids.length; i++) {
            // Each view is reached before its position is read.
            Phone.reach(finish.findViewById(ids[i]));
            assertTrue(top(finish, ids[i - 1]) < top(finish, ids[i]));
        }
    }

    @Test
    public void aRefusedAccountKeepsTheFormWithTheServersMessage() throws Exception {
        // The JSON body of the 400 carries the message that the client turns into a
        // CustomErrorException.
        backend.answer("POST", "/user", 400, "{\"notify\":true,\"title\":\"Oops\",\"message\":\"Email already used\"}");
        RegisterFlowActivity form = LoginBackend.open(RegisterFlowActivity.class, new Intent(app, RegisterFlowActivity.class));
        Throwable failure = create(form);
        // String.valueOf shows "null" in the failure message when create reported success instead.
        assertTrue(String.valueOf(failure), failure instanceof CustomErrorException);
        assertEquals("Email already used", ((CustomErrorException) failure).customErrorResponse.getMessage());
        assertFalse(form.isFinishing());

        // A failure without the server's message fails too, and the form stays.
        backend.answer("POST", "/user", 503, "");
        // Only a failure is required here; its type is not checked.
        assertNotNull(create(form));
        assertFalse(form.isFinishing());
    }

    /** Sends the form's create as its button does; the failure it reports, or null on success. */
    private static Throwable create(RegisterFlowActivity form) throws InterruptedException {
        // Stays null when the call succeeds, which is what create returns then.
        AtomicReference<Throwable> outcome = new AtomicReference<>();
        AtomicBoolean answered = new AtomicBoolean();
        // The address and password are passed directly, so the form's fields are never filled in
        // this path.
        form.onCreateButtonPress("new@mail.com", "Abcdef1!", new ServiceUtils.FinishListener() {
            @Override
            public void onFinishSuccess() {
                answered.set(true);
            }

            @Override
            public void onFinishFailure(Throwable throwable) {
                // Set before answered, so once await sees answered as true the failure is already
                // visible to the test thread.
                outcome.set(throwable);
                answered.set(true);
            }
        });
        // Blocks until either callback has run, so the outcome read next is final.
        LoginBackend.await("the answer", answered::get);
        return outcome.get();
    }

    private static int top(Activity activity, int id) {
        // getLocationOnScreen fills x at index 0 and y at index 1.
        int[] at = new int[2];
        activity.findViewById(id).getLocationOnScreen(at);
        return at[1];
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
