/*
 * Drives AuthApi against AuthTestServer and checks three things: the requests the server recorded,
 * the activities the application started, and the session AuthApi holds. Callbacks append names to
 * calls, and AuthTestServer.await polls that list until the asynchronous result has arrived. setUp
 * builds a fresh server, which also resets the AuthApi and LoginConnector singletons, so no
 * session carries over from one test to the next.
 */
package com.ixnerex.account.auth.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.ixnerex.account.AccountRun;
import com.ixnerex.account.auth.AuthTestServer;
import com.ixnerex.account.auth.model.AccountType;
import com.ixnerex.account.auth.model.UserSession;
import com.ixnerex.account.auth.ui.finish.FinishActivity;
import com.ixnerex.account.auth.ui.finish.FinishType;
import com.ixnerex.account.auth.ui.login.LoginActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** C92 magic-link login, C93 logout and C87 login asked by a screen, through AuthApi as the app calls it. */
@RunWith(AccountRun.Runner.class)
@Config(application = Application.class)
public class AuthApiTest {

    /**
     * A complete session reply: level2_token L2 is expected as the stored token and as the
     * logout's session header, while device_id and user id 7 are expected in the logout body.
     */
    private static final String SESSION = "{\"level1_token\":\"L1\",\"level2_token\":\"L2\",\"access_token\":\"AT\","
            + "\"device_id\":\"dev-9\",\"user\":{\"id\":\"7\",\"name\":\"Ana\",\"email\":\"ana@x.test\"}}";

    private Application app;
    private AuthTestServer server;
    /**
     * The list is never cleared within a test, so a name recorded by an earlier call still counts
     * in later waits.
     */
    private final List<String> calls = new ArrayList<>();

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
    public void magicLinkSignsInAndLogoutEndsTheSessionOnTheServer() {
        server.reply(200, SESSION);
        AuthApi.get().loginWithMagicLink("tok-1", magicLinkCallback());
        AuthTestServer.await(() -> calls.contains("success"));
        // The 9.1 path segment is the app version that AuthTestServer sets on Environment.
        assertTrue(server.requests.get(0), server.requests.get(0).startsWith("POST /35/9.1/0.3.0/magic-link/tok-1"));
        UserSession session = AuthApi.get().getUserSession();
        assertEquals("L2", session.level2Token);
        assertEquals(AccountType.DESPEGAR, session.user.getAccountType());
        // A successful magic-link login starts FinishActivity with the user's name and the
        // magic-link flag.
        Intent finish = shadowOf(app).getNextStartedActivity();
        assertEquals(FinishActivity.class.getName(), finish.getComponent().getClassName());
        assertEquals("Ana", finish.getStringExtra(FinishActivity.NAME));
        assertTrue(finish.getBooleanExtra(FinishActivity.FROM_MAGIC_LINK, false));

        // The logout reply is a 200 with an empty body.
        server.reply(200, "");
        AuthApi.get().logout(logoutCallback());
        AuthTestServer.await(() -> calls.contains("completed"));
        String logout = server.requests.get(1);
        assertTrue(logout, logout.startsWith("POST /35/9.1/0.3.0/logout"));
        // The session header comes last in the recorded entry, so endsWith("|L2") checks that
        // logout sent the level-2 token.
        assertTrue(logout, logout.contains("\"device_id\":\"dev-9\"") && logout.contains("\"user_id\":\"7\"") && logout.endsWith("|L2"));
        // The stored session is polled separately from the completed callback before asserting it
        // is gone.
        AuthTestServer.await(() -> AuthApi.get().getUserSession() == null);
        assertNull(AuthApi.get().getUserSession());
    }

    @Test
    public void linkWithoutTokensIsExpiredAndAFailedLogoutStillDropsTheSession() {
        // This reply has only level1_token and a user id, with no level2 or access token; the test
        // expects it to be reported as failed.
        server.reply(200, "{\"level1_token\":\"L1\",\"user\":{\"id\":\"7\"}}");
        AuthApi.get().loginWithMagicLink("old", magicLinkCallback());
        AuthTestServer.await(() -> calls.contains("failed"));
        assertNull(AuthApi.get().getUserSession());
        // No FinishActivity is started when the magic link fails.
        assertNull(shadowOf(app).getNextStartedActivity());

        server.reply(200, SESSION);
        AuthApi.get().loginWithMagicLink("tok-2", magicLinkCallback());
        AuthTestServer.await(() -> calls.contains("success"));
        // With the server stopped, the logout request fails to connect and is never recorded.
        server.stop(); // the logout call can't reach the server
        AuthApi.get().logout(logoutCallback());
        AuthTestServer.await(() -> calls.contains("logoutFailed"));
        assertTrue(calls.contains("logoutFailed"));
        // Even though logout failed on the network, the local session is still expected to be
        // cleared.
        AuthTestServer.await(() -> AuthApi.get().getUserSession() == null);
        assertNull(AuthApi.get().getUserSession());
    }

    @Test
    public void loginAskedByAScreenReturnsToThatScreen() {
        // C87, login required by a caller: the login flow carries the caller's next screen to the finish step.
        Intent next = new Intent(app, Activity.class).putExtra("caller", "checkout");
        // No one is signed in yet, so login opens LoginActivity and passes the caller's intent
        // along under the NEXT_INTENT extra.
        AuthApi.get().login(next, session -> { }, new LoginFlowConfiguration.Builder().setTrackingSource("checkout").build());
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        Intent carried = login.getParcelableExtra("com.ixnerex.account.auth.NEXT_INTENT");
        assertEquals("checkout", carried.getStringExtra("caller"));

        // Builds FinishActivity by hand, with the same extras the login flow gives it at the end,
        // including the carried intent.
        Intent finishIntent = new Intent(app, FinishActivity.class).putExtra(FinishActivity.FINISH_TYPE, FinishType.LOGIN)
                .putExtra(FinishActivity.NAME, "Ana").putExtra("com.ixnerex.account.auth.NEXT_INTENT", carried);
        FinishActivity finish = Robolectric.buildActivity(FinishActivity.class, finishIntent).setup().get();
        // Closing returns RESULT_OK, starts the carried intent, and finishes the activity.
        finish.onCloseButtonClicked();
        assertEquals(Activity.RESULT_OK, shadowOf(finish).getResultCode());
        assertEquals("checkout", shadowOf(finish).getNextStartedActivity().getStringExtra("caller"));
        assertTrue(finish.isFinishing());
        // Left before its two seconds pass, the welcome's own close does not start the caller's screen again.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertNull(shadowOf(finish).getNextStartedActivity());

        // Signed in already: the caller's screen opens without the login flow.
        server.reply(200, SESSION);
        AuthApi.get().loginWithMagicLink("tok-3", magicLinkCallback());
        AuthTestServer.await(() -> calls.contains("success"));
        // Clears the FinishActivity started by the magic-link login so the next assertion sees
        // only what login starts.
        shadowOf(app).clearNextStartedActivities();
        // With a session present, login starts the carried intent directly instead of
        // LoginActivity.
        AuthApi.get().login(next, session -> { }, new LoginFlowConfiguration.Builder().build());
        assertEquals("checkout", shadowOf(app).getNextStartedActivity().getStringExtra("caller"));
    }

    /**
     * A new callback object is built for each call, but they all record into the shared calls
     * list.
     */
    private AuthApi.MagicLinkCallback magicLinkCallback() {
        return new AuthApi.MagicLinkCallback() {
            public void onFinishSuccess(UserSession session) { calls.add("success"); }
            public void onFinishFailed() { calls.add("failed"); }
        };
    }

    private AuthApi.LogoutCallback logoutCallback() {
        return new AuthApi.LogoutCallback() {
            public void onLogoutInProgress() { }
            public void onLogoutCompleted() { calls.add("completed"); }
            public void onLogoutFailed() { calls.add("logoutFailed"); }
        };
    }
}
