/*
 * Supplies a Trivia JWT to a BasicAuthCallback. When token-life caching is enabled and the cached
 * JwtSession belongs to the current user and has not expired, that JWT is reused; otherwise a new
 * one is requested through LoginConnector. The request runs synchronously with execute(), so it
 * blocks the calling thread and the callback runs on that thread. A 401 with retry enabled
 * triggers a silent login and exactly one more attempt. Both flags come from AfterSaleAuthApi's
 * remote config and default to true when there is none.
 */
package com.ixnerex.whitelabel.auth.common;

import com.ixnerex.whitelabel.auth.api.BasicAuthCallback;
import com.ixnerex.whitelabel.auth.exception.LoginException;
import com.ixnerex.whitelabel.auth.model.JwtSession;
import com.ixnerex.whitelabel.auth.model.UserSession;
import com.ixnerex.whitelabel.auth.network.LoginConnector;
import com.ixnerex.whitelabel.auth.network.response.JWTResponse;
import com.ixnerex.whitelabel.auth.tracking.NewRelicNotifier;

import retrofit2.Call;
import retrofit2.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Controls the flow of JWT tokens in Trivia.
 */
class TriviaManager {

    private static TriviaManager INSTANCE;

    /**
     * This static cache is shared by all calls and holds the user id it was issued for, so another
     * user's token is not reused.
     */
    private static JwtSession jwtSession;

    private static final Logger LOGGER = LoggerFactory.getLogger(TriviaManager.class.getSimpleName());

    private TriviaManager() { }

    private void generateTriviaJWT(BasicAuthCallback<String> callback, String tag, boolean isRetryEnabled) {

        UserSession userSession = UserSessionApi.get().getUserSession();

        // validateUserSession has already called onFailure, so return without any further
        // callback.
        if (!validateUserSession(callback, tag, userSession)) return;

        // With token life disabled, every call makes a network request even if the cached token is
        // still valid.
        if (triviaTokenLifeIsEnabled() && validateJwtSession(userSession, jwtSession)) {
            callback.onSuccess(jwtSession.getJwt());
        } else {
            resolveJwtRequest(tag, isRetryEnabled, userSession, callback);
        }
    }

    public static TriviaManager get() {
        if (INSTANCE == null) {
            INSTANCE = new TriviaManager();
        }
        return INSTANCE;
    }

    private AuthRemoteConfig getAuthConfig() {
        return AfterSaleAuthApi.get().getAuthRemoteConfig();
    }

    private void resolveJwtRequest(String tag,
                                   boolean isRetryEnabled,
                                   UserSession userSession,
                                   BasicAuthCallback<String> callback) {

        NewRelicNotifier.get().trackBreadcrumb(this, tag, "start GenerateJWT request");

        Call<JWTResponse> triviaJwtCall = LoginConnector.generateJWT(userSession.accessToken, tag);

        try {
            Response<JWTResponse> triviaJwtCallResponse = triviaJwtCall.execute();

            if (triviaJwtCallResponse.isSuccessful()) {

                JWTResponse jwtResponse = triviaJwtCallResponse.body();

                // Every successful request replaces the cache, including after a retry.
                jwtSession = new JwtSession(jwtResponse, userSession.user.id);

                callback.onSuccess(jwtResponse.getJwt());

            } else {
                if (isRetryEnabled) {
                    int code = triviaJwtCallResponse.code();
                    // Only 401 leads to a silent login; any other status fails at once.
                    if (code == 401) {
                        // The token was rejected, so log in silently and retry once.

                        LOGGER.warn("Unauthorized token when generate JWT. it starts running silentLogin");

                        if (AfterSaleAuthApi.get().silentLogin(tag, null) != null) {
                            // The recursive call passes retry as false, so a second failure takes
                            // the final failure branch and there is at most one retry. The user
                            // session is read again before the new request.
                            generateTriviaJWT(callback, tag, false);
                        } else {
                            LOGGER.error("SilentLogin failed");
                            callback.onFailure(new LoginException("SilentLogin failed"));
                        }
                    } else {
                        LOGGER.error("Generate JWT request failed. The status code was " + triviaJwtCallResponse.code());
                        NewRelicNotifier.get().trackBreadcrumb(this, tag, "Generate JWT request failed. The response code was " + triviaJwtCallResponse.code());
                        callback.onFailure(new LoginException("Generate JWT request failed. The response was " + triviaJwtCallResponse));
                    }
                } else {
                    LOGGER.error("Retry Generate JWT request failed again." + "The status code was " + triviaJwtCallResponse.code());
                    NewRelicNotifier.get().trackBreadcrumb(this, tag, "Retry Generate JWT request failed. The response code was " + triviaJwtCallResponse.code());
                    callback.onFailure(new LoginException("Retry Generate JWT request failed. The response was " + triviaJwtCallResponse));
                }
            }
        } catch (Exception e) {
            // Exceptions thrown by execute() or by the code after it in this block are reported
            // through onFailure.
            LOGGER.error("An error has occurred", e);
            NewRelicNotifier.get().trackBreadcrumb(this, tag, "Something went wrong performing generate JWT. Exception message was %s.", e.getMessage());
            callback.onFailure(e);
        }
    }

    private boolean triviaTokenLifeIsEnabled() {
        // With no remote config, token-life caching counts as enabled.
        return getAuthConfig() != null ? getAuthConfig().enableTriviaTokenLife : true;
    }

    private boolean triviaTokenRetryIsEnabled() {
        return getAuthConfig() != null ? getAuthConfig().enableTriviaTokenRetry : true;
    }

    private boolean validateJwtSession(UserSession userSession, JwtSession jwtSession) {
        if (jwtSession != null && jwtSession.getUserId() != null && userSession.user !=  null) {
            if (userSession.user.id != null &&
                    !userSession.user.id.equals(jwtSession.getUserId())) {

                // The parameter shadows the static field, so this clears only the local copy; the
                // method then returns false and the cache is replaced when the new request
                // succeeds.
                jwtSession = null;
            }
        }

        // Example: if the ids match, or either id is null, validity depends only on
        // tokenIsExpired.
        return jwtSession != null && !jwtSession.tokenIsExpired();
    }

    private boolean validateUserSession(BasicAuthCallback<String> callback,
                                        String tag,
                                        UserSession userSession) {

        if (userSession == null) {

            NewRelicNotifier.get().trackBreadcrumb(this, tag, "when get triviaJWT UserSession is null, so it will return LoginException");
            callback.onFailure(new LoginException("The userSession is null"));

            // With no user session, the cached JWT is dropped so it cannot be handed out later.
            jwtSession = null;

            return false;
        }

        return true;
    }

    /**
     * The retry flag is read once per call and passed down, so the nested retry can turn it off.
     */
    public void generateTriviaJWT(String tag, BasicAuthCallback<String> callback) {
        TriviaManager.get().generateTriviaJWT(callback, tag, triviaTokenRetryIsEnabled());
    }
}
