/*
 * Declares the authentication contract: login in several forms, silent login, logout, session and
 * token queries, and password and account flows. The static get, init and isInitialized calls all
 * delegate to AfterSaleAuthApi, so the instance callers receive and its setup state both come from
 * there. Most flows take an origin string and report through a BasicAuthCallback, while the query
 * methods return their values directly.
 */
package com.ixnerex.whitelabel.auth.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.ixnerex.whitelabel.auth.api.config.AppConfig;
import com.ixnerex.whitelabel.auth.common.AccessCookie;
import com.ixnerex.whitelabel.auth.common.AfterSaleAuthApi;
import com.ixnerex.whitelabel.auth.model.User;
import com.ixnerex.whitelabel.auth.model.UserSession;

import java.util.Date;
import java.util.List;

public abstract class AuthApi {

    /**
     * Intent action and extra key for login broadcasts; senders and receivers must use these same
     * strings to match.
     */
    public static final String LOGIN_BROADCAST_ACTION = "com.ixnerex.auth.LOGIN_ACTION";
    public static final String USER_SESSION_BROADCAST_EXTRA = "com.ixnerex.auth.USER_SESSION_EXTRA";
    /**
     * Fixed request code; a caller that matches login results by request code should compare
     * against this value.
     */
    public static final int LOGIN_REQUEST_CODE = 667;

    /**
     * Returns whatever AfterSaleAuthApi.get supplies; nothing here checks that init has run first.
     */
    public static AuthApi get() {
        return AfterSaleAuthApi.get();
    }

    /**
     * Only forwards the Application and AppConfig; all setup work happens in AfterSaleAuthApi.
     */
    public static void init(Application application, AppConfig appConfig) {
        AfterSaleAuthApi.init(application, appConfig);
    }

    public static boolean isInitialized() {
        return AfterSaleAuthApi.isInitialized();
    }

    /**
     * Initialize login flow.
     */
    public abstract void startLoginActivity(Context context, BasicAuthCallback<UserSession> basicSessionCallback, String origin);

    /**
     * Initialize login flow.
     */
    public abstract void startLoginActivityForResult(Activity activity, String origin);

    /**
     * Deprecated overload that takes a callback; the two-argument form above omits it.
     */
    @Deprecated
    public abstract void startLoginActivityForResult(Activity activity, BasicAuthCallback<UserSession> basicSessionCallback, String origin);

    /**
     * Initialize login flow.
     *
     * @param extras  extra parameters
     */
    public abstract void startLoginActivity(Context context, final BasicAuthCallback<UserSession> basicSessionCallback, String origin, Bundle extras);

    /**
     * This overload takes a token reference, while the next one takes a backend-events flag with a
     * callback and origin; both also return the UserSession directly.
     */
    public abstract UserSession silentLogin(final String ownerId, final String silentLoginTokenReference);

    public abstract UserSession silentLogin(final String ownerId, final boolean sendEventsBackend, final BasicAuthCallback<UserSession> basicSessionCallback, String origin);

    /**
     * Deprecated callback form; the overload below returns the outcome as a Boolean instead.
     */
    @Deprecated
    public abstract void logout(Context context, BasicAuthCallback<Void> basicAuthCallback, Boolean clearCache, String origin);

    public abstract Boolean logout(Context context, Boolean clearCache, String origin);

    /**
     * isUserLoggedIn
     *
     * @return Boolean  true: if the user is logged in.
     */
    public abstract Boolean isUserLoggedIn();

    /**
     * Get cookies
     *
     * @return a list of AccessCookie
     */
    public abstract List<AccessCookie> getAuthenticationCookies();

    /**
     * Get an instance of accessToken
     *
     * @return String accessToken.
     */
    public abstract String getAccessToken();

    /**
     * @return Date accessTokenCreationDate.
     */
    public abstract Date getAccessTokenCreationDate();

    /**
     * Get configuration of AuthApi
     *
     * @return AppConfig object.
     */
    public abstract AppConfig getAppConfig();

    /**
     * Deprecated; session data is also reachable through the direct getters on this class.
     */
    @Deprecated
    public abstract BasicUserSessionApi getUserSessionApi();

    public abstract void startSessionsActivity(Context context, String origin);

    /**
     * Retrieves the user information of the UserLogged
     *
     * @return Retrieves UserLogged instance.
     */
    public abstract User getUserLogged();

    public abstract void generateTriviaJWT(String email, BasicAuthCallback<String> authCallback);

    /**
     * Allow to set a custom LoginTokenChangeListener.
     *
     * @param listener LoginTokenChangeListener
     */
    public abstract void setLoginTokenChangeListener(LoginTokenChangeListener listener);

    /**
     * Unlike the token-based flow below, this password change starts from an email and takes no
     * callback or origin.
     */
    public abstract void startChangePasswordActivity(Context context, String email);

    /**
     * The token-based password and account flows both report their outcome through a callback and
     * tag the call with an origin.
     */
    public abstract void startChangePasswordWithToken(Context context, String token, BasicAuthCallback<Void> callback, String origin);

    public abstract void confirmAccount(Context context, String token, BasicAuthCallback<UserSession> basicAuthCallback, String origin);

    public abstract LoggedLevel getUserLoggedLevel();

    /**
     * login with magic-link
     */
    public abstract void loginWithMagicLink(Activity activity, String url, BasicAuthCallback<UserSession> basicSessionCallback, String origin);

    /**
     * Same arguments as startLoginActivity, but this one launches the bottom-sheet login screen.
     */
    public abstract void startLoginBottomSheetActivity(Context context, BasicAuthCallback<UserSession> basicSessionCallback, String origin);

    /**
     * Only LEVEL0 and LEVEL2 are declared; there is no LEVEL1 constant, so a switch on the level
     * has two cases.
     */
    public enum LoggedLevel {
        LEVEL0,
        LEVEL2;
    }
}
