/*
 * Tests the silent login that refreshes tokens, calling AuthApi.silentLogin as the worker does
 * against a LoginBackend. setUp saves a session created two days back. The tests check three
 * outcomes: a 200 stores the new tokens, a 401 clears the session and returns null, and a 503
 * leaves the old session in place.
 */
package com.ixnerex.whitelabel.auth.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixnerex.whitelabel.auth.LoginBackend;
import com.ixnerex.whitelabel.auth.api.AuthApi;
import com.ixnerex.whitelabel.auth.common.UserSessionApi;
import com.ixnerex.whitelabel.auth.model.User;
import com.ixnerex.whitelabel.auth.model.UserSession;

import java.util.Date;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * W15: the silent login that SilentLoginWorker runs (AuthApi.silentLogin as the worker calls it) refreshes a session whose
 * access token is past its life; a refresh the server rejects (401) ends the session, any other failure keeps it.
 */
@RunWith(RobolectricTestRunner.class)
public class SilentLoginWorkerTest {

    /**
     * 2 × 24 × 60 × 60 × 1000 = 172,800,000 ms, subtracted from now to date the saved session.
     */
    private static final long TWO_DAYS = 2L * 24 * 60 * 60 * 1000;

    private final LoginBackend backend = new LoginBackend();

    @Before
    public void setUp() throws Exception {
        backend.start();
        User user = new User();
        user.id = "user-7";
        // The creation date is two days back, which is what makes the session due for a refresh.
        UserSessionApi.get().saveUserSessionSync(new UserSession("access-token-1234", "refresh-token-5678", "device-1",
                user, null, new Date(System.currentTimeMillis() - TWO_DAYS)), "test");
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
    }

    @Test
    public void anOldSessionGetsFreshTokens() throws Exception {
        backend.answer("POST", "/login", 200, "{\"access_token\":\"access-token-9999\",\"refresh_token\":\"refresh-token-8888\"}");
        assertEquals("access-token-9999", silentLogin().accessToken);
        RecordedRequest refresh = backend.request("POST", "/login");
        // The refresh goes to the login endpoint with the query action=refresh.
        assertEquals("refresh", refresh.getRequestUrl().queryParameter("action"));
        String body = refresh.getBody().readUtf8();
        // Both old tokens go in the body for the server to exchange.
        assertTrue(body, body.contains("\"access_token\":\"access-token-1234\"") && body.contains("\"refresh_token\":\"refresh-token-5678\""));
        assertEquals("access-token-9999", AuthApi.get().getAccessToken());
        // Both new tokens are stored, so later calls use them.
        assertEquals("refresh-token-8888", UserSessionApi.get().getUserSession().refreshToken);
    }

    @Test
    public void aRejectedRefreshEndsTheSession() throws Exception {
        backend.answer("POST", "/login", 401, "{}");
        // Null plus the logged-out state is how a rejected refresh shows.
        assertNull(silentLogin());
        assertFalse(AuthApi.get().isUserLoggedIn());
    }

    @Test
    public void aServerErrorKeepsTheSession() throws Exception {
        backend.answer("POST", "/login", 503, "{}");
        // On a non-401 failure the call returns the stored session unchanged.
        assertEquals("access-token-1234", silentLogin().accessToken);
        assertTrue(AuthApi.get().isUserLoggedIn());
    }

    /** The call of SilentLoginWorker.doWork (no tracking events, its own name as owner). */
    private static UserSession silentLogin() {
        return AuthApi.get().silentLogin("SilentLoginWorker", false, null, "page-view");
    }
}
