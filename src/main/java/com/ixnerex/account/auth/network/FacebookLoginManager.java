/*
 * Wraps the Facebook SDK login as a singleton: init configures the SDK once, login either reuses
 * the current access token or starts the SDK login screen, and onActivityResult forwards the
 * result to the SDK and reports back through a LoginListener. Both paths end by fetching the
 * user's id and email with a blocking Graph "me" request inside a Runnable given to ExecutorUtil,
 * so the Graph call never runs inline with the caller. The listener is supplied per call and is
 * not stored.
 */
package com.ixnerex.account.auth.network;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.account.auth.ExecutorUtil;
import com.ixnerex.account.auth.api.NotInitializedException;
import com.ixnerex.account.auth.network.response.FacebookUser;
import com.ixnerex.account.environment.Environment;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.DefaultAudience;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FacebookLoginManager {

    private static final Logger LOGGER = LoggerFactory.getLogger(FacebookLoginManager.class.getSimpleName());

    private static final String FACEBOOK_ID = "id";
    private static final String FACEBOOK_EMAIL = "email";
    /**
     * Only email is requested as a read permission; the Graph response's email key is read back in
     * getFacebookUser.
     */
    private static final List<String> PERMISSIONS = Arrays.asList(FACEBOOK_EMAIL);
    private static final LoginBehavior LOGIN_BEHAVIOR = LoginBehavior.NATIVE_WITH_FALLBACK;
    private static final int TIMEOUT = 30;

    private LoginManager loginManager;
    private CallbackManager callbackManager;
    private DefaultAudience DEFAULT_AUDIENCE = DefaultAudience.FRIENDS;

    private FacebookLoginManager() {
        this.loginManager = LoginManager.getInstance();
        this.callbackManager = CallbackManager.Factory.create();
    }

    /**
     * Throws NotInitializedException until init has run.
     */
    public static FacebookLoginManager get() {
        if (INSTANCE == null) {
            throw new NotInitializedException("You must init FacebookLoginManager before");
        }
        return INSTANCE;
    }

    private static FacebookLoginManager INSTANCE;

    /**
     * Later calls are ignored once the instance exists, so the application id is set only on the
     * first call.
     */
    public static void init(Context context) {
        if (INSTANCE == null) {
            FacebookSdk.sdkInitialize(context);
            FacebookSdk.setApplicationId(Environment.INSTANCE.getFacebookId());
            INSTANCE = new FacebookLoginManager();
        }
    }

    /**
     * Must be called from the fragment's result handler so the callback manager sees the login
     * result. A result code other than OK or CANCELED calls no listener method; on OK the listener
     * is called from inside the ExecutorUtil Runnable, while on CANCELED it is called directly.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data, final LoginListener listener) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            ExecutorUtil.execute(new Runnable() {
                @Override
                public void run() {
                    FacebookUser facebookUser = getFacebookUser();
                    if (facebookUser == null) {
                        listener.onLoginFailed();
                    } else {
                        listener.onLoginCompleted(getAccessToken(), facebookUser);
                    }
                }
            });
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onLoginCanceled();
        }
    }

    public void login(Fragment fragment, final LoginListener listener) {
        final AccessToken accessToken = getAccessToken();
        LOGGER.debug("Facebook currentSession is open = {}", String.valueOf(accessToken != null));
        // An existing token skips the login screen; its profile is fetched the same way as after a
        // fresh login.
        if (accessToken != null) {
            ExecutorUtil.execute(new Runnable() {
                @Override
                public void run() {
                    FacebookUser facebookUser = getFacebookUser();
                    if (facebookUser == null) {
                        listener.onLoginFailed();
                    } else {
                        listener.onLoginCompleted(accessToken, facebookUser);
                    }
                }
            });
        } else {
            this.loginManager.setLoginBehavior(LOGIN_BEHAVIOR);
            this.loginManager.setDefaultAudience(DEFAULT_AUDIENCE);
            this.loginManager.logInWithReadPermissions(fragment, PERMISSIONS);
        }
    }

    public void logout(final LogoutListener listener) {
        // The listener is told at once, with no wait on any result.
        loginManager.logOut();
        listener.onLogoutCompleted();
    }

    public AccessToken getAccessToken() {
        return AccessToken.getCurrentAccessToken();
    }

    public FacebookUser getFacebookUser() {
        FacebookUser facebookUser = null;
        GraphRequest graphRequest = GraphRequest.newMeRequest(getAccessToken(), null);
        GraphResponse response = GraphRequest.executeAndWait(graphRequest);
        // A Graph error is logged and null is returned, which the callers turn into onLoginFailed;
        // a success with no JSON body throws instead.
        if (response.getError() != null) {
            LOGGER.error("An error has occurred while login with facebook.", response.getError().getException());
        } else {
            JSONObject object = response.getJSONObject();
            if (object == null) {
                throw new RuntimeException("Failed to get user from Facebook");
            }
            facebookUser = new FacebookUser();
            // optString gives an empty string, not null, when a key is absent.
            facebookUser.setId(object.optString(FACEBOOK_ID));
            facebookUser.setEmail(object.optString(FACEBOOK_EMAIL));
        }
        return facebookUser;
    }

    public interface LoginListener {

        void onLoginCompleted(AccessToken token, FacebookUser user);

        void onLoginFailed();

        void onLoginCanceled();

    }

    public interface LogoutListener {

        void onLogoutCompleted();

    }

}
