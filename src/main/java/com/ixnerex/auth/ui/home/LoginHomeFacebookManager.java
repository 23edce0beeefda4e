/*
 * Wraps Facebook SDK login as a process-wide singleton. init creates the instance at once if the
 * SDK is already initialized, otherwise from the SDK's initialization callback, and get throws
 * NotInitializedException until then. login reuses a current access token if one exists and
 * fetches the user's id and e-mail with a blocking Graph "me" request. Otherwise it opens the SDK
 * login asking for the email permission, and that outcome must be fed back through
 * onActivityResult. Both paths report to a LoginListener as completed, failed or canceled.
 */
package com.ixnerex.auth.ui.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ixnerex.auth.exception.NotInitializedException;
import com.ixnerex.auth.network.response.FacebookUser;
import com.ixnerex.auth.tracking.AuthMobileInteractionTracker;
import com.ixnerex.auth.tracking.LoginOption;
import com.ixnerex.auth.tracking.LoginResponseStatus;
import com.ixnerex.auth.tracking.NewRelicNotifier;
import com.ixnerex.auth.util.ExecutorUtils;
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

public class LoginHomeFacebookManager {

    private static final Logger LOGGER = LoggerFactory.getLogger(LoginHomeFacebookManager.class.getSimpleName());

    /**
     * Set once by init, synchronously or later from the SDK callback; get throws while it is still
     * null.
     */
    private static LoginHomeFacebookManager INSTANCE;

    //Parametros a pedirle a facebook
    private static final List<String> PERMISSIONS = Arrays.asList("email");
    /**
     * The Graph request asks only for fields=email; id and email are then read from the response
     * with optString.
     */
    private static final String FIELDS_PARAMETERS_KEY = "fields";
    private static final String FIELDS_PARAMETERS_VALUE = "email";
    private static final String FACEBOOK_ID = "id";
    private static final String FACEBOOK_EMAIL = "email";
    /**
     * Prefers the native Facebook app login and falls back to the web dialog.
     */
    private static final LoginBehavior LOGIN_BEHAVIOR = LoginBehavior.NATIVE_WITH_FALLBACK;
    /**
     * Applied to the login manager each time a fresh login dialog is opened.
     */
    private DefaultAudience DEFAULT_AUDIENCE = DefaultAudience.FRIENDS;

    private LoginManager loginManager;
    /**
     * Receives Facebook's activity results; a dialog login started in login only completes once
     * onActivityResult forwards them here.
     */
    private CallbackManager callbackManager;

    /**
     * Constructor privado para no ser instanciable desde otra clase que no sea ésta.
     */
    private LoginHomeFacebookManager() {
        loginManager = LoginManager.getInstance();
        callbackManager = CallbackManager.Factory.create();
    }

    /**
     * Inicializo el manager. Si el FBSDK no está inicializado, lo inicializo y creo la instancia cuando termina.
     */
    public static void init(final Context context, String facebookAppId) {
        // Later calls do nothing once INSTANCE exists. While SDK initialization is still pending,
        // INSTANCE stays null and get throws.
        if (INSTANCE == null) {
            if (FacebookSdk.isInitialized()) {
                // Facebook is already initialized
                INSTANCE = new LoginHomeFacebookManager();
                LOGGER.info("FB SDK is already initialized!");
            } else {
                FacebookSdk.setApplicationId(facebookAppId);
                FacebookSdk.sdkInitialize(context, new FacebookSdk.InitializeCallback() {
                    @Override
                    public void onInitialized() {
                        INSTANCE = new LoginHomeFacebookManager();
                        FacebookSdk.fullyInitialize();
                        LOGGER.info("FB SDK is fully initialized!");
                    }
                });
            }
        }
    }

    /**
     * Retorna la instancia inicializado.
     */
    public static LoginHomeFacebookManager get() {
        if (INSTANCE == null) {
            throw new NotInitializedException("You must init LoginHomeFacebookManager before");
        }
        return INSTANCE;
    }

    /**
     * Se llama al callbackManager para que procese completando o no el login.
     */
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data, final LoginListener listener, final String caller) {
        NewRelicNotifier.get().trackBreadcrumb(this, caller, "Facebook connection onActivityResult");
        // Every result is forwarded to the SDK first. Only RESULT_OK or RESULT_CANCELED then reach
        // the listener; any other code produces no callback.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            ExecutorUtils.execute(new Runnable() {
                @Override
                public void run() {
                    // getFacebookUser blocks on the Graph call, so it runs through ExecutorUtils
                    // and the listener is called from that runnable, not inline.
                    FacebookUser facebookUser = getFacebookUser(caller);

                    if (facebookUser == null) {
                        // Hubo un error al obtener el usuario de facebook.
                        listener.onLoginFailed();
                    } else {
                        // The token passed on is whatever the SDK holds as current when the
                        // runnable runs.
                        listener.onLoginCompleted(getAccessToken(caller), facebookUser, caller);
                    }
                }
            });
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onLoginCanceled();
        }
    }

    /**
     * Se loguea chusmeando la sesion de facebook. Si la sesión es válida se retorna eso, si no mostramos el dialogo
     * para loguearse.
     */
    public void login(final Fragment fragment, final LoginListener listener, final String caller) {
        NewRelicNotifier.get().trackBreadcrumb(this, caller, "Performing facebook connection login");
        final AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (LOGGER.isDebugEnabled()) LOGGER.debug("Facebook currentSession is open = {}", accessToken != null);
        // An existing token skips the dialog entirely and goes straight to the user lookup.
        if (accessToken == null) {
            //No hay sesión previa, mostramos el login de facebook
            loginManager.setLoginBehavior(LOGIN_BEHAVIOR);
            loginManager.setDefaultAudience(DEFAULT_AUDIENCE);
            // The listener is not called here; the outcome arrives later through onActivityResult.
            loginManager.logInWithReadPermissions(fragment, PERMISSIONS);
        } else {
            //Ya tengo un access token de facebook. Busco los valores id y email del usuario.
            ExecutorUtils.execute(new Runnable() {
                @Override
                public void run() {
                    FacebookUser facebookUser = getFacebookUser(caller);
                    if (facebookUser == null) {
                        // Hubo un error al obtener el usuario de facebook.
                        listener.onLoginFailed();
                    } else {
                        // Passes the token read before the lookup started, not a fresh read.
                        listener.onLoginCompleted(accessToken, facebookUser, caller);
                    }
                }
            });
        }
    }

    /**
     * Llama al logout de facebook
     */
    public void logout(final LogoutListener listener, final String caller) {
        NewRelicNotifier.get().trackBreadcrumb(this, caller, "Performing facebook connection logout");
        loginManager.logOut();
        // The listener is told right after logOut returns.
        listener.onLogoutCompleted();
    }

    public AccessToken getAccessToken(final String caller) {
        NewRelicNotifier.get().trackBreadcrumb(this, caller, "Getting access token");
        return AccessToken.getCurrentAccessToken();
    }

    /**
     * Blocking: executeAndWait waits for the network reply, so callers run it off the main thread.
     * A Graph error is tracked as ERROR and yields null, a response without a JSON body throws,
     * and anything else is tracked as SUCCESS. optString gives an empty string for a missing
     * field, so a profile without email yields "" rather than null.
     */
    public FacebookUser getFacebookUser(final String caller) {
        NewRelicNotifier.get().trackBreadcrumb(this, caller, "Getting faceboook User");
        // Uses the SDK's current token rather than one passed in.
        final GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), null);
        final Bundle parameters = new Bundle();
        parameters.putString(FIELDS_PARAMETERS_KEY, FIELDS_PARAMETERS_VALUE);
        request.setParameters(parameters);
        final GraphResponse response = GraphRequest.executeAndWait(request);
        if (response.getError() != null) {
            LOGGER.error("An error has occurred while login with facebook.", response.getError().getException());
            AuthMobileInteractionTracker.INSTANCE.trackLoginSocialNetworkResponse(LoginResponseStatus.ERROR, LoginOption.FACEBOOK, response.getError().getErrorMessage());
            return null;
        }
        final JSONObject profile = response.getJSONObject();
        if (profile == null) {
            // Not caught in this class. Raised inside the executor runnable of login or
            // onActivityResult, it ends that runnable without any listener method being called.
            throw new RuntimeException("Failed to get user from Facebook");
        }

        AuthMobileInteractionTracker.INSTANCE.trackLoginSocialNetworkResponse(LoginResponseStatus.SUCCESS, LoginOption.FACEBOOK, null);
        final FacebookUser facebookUser = new FacebookUser();
        facebookUser.setId(profile.optString(FACEBOOK_ID));
        facebookUser.setEmail(profile.optString(FACEBOOK_EMAIL));
        return facebookUser;
    }

    /**
     * Interfaz para encapsular la respuesta al logout
     */
    public interface LogoutListener {
        public void onLogoutCompleted();
    }

    /**
     * Interfaz para encapsular la respuesta al login
     */
    public interface LoginListener {
        /**
         * Called from the executor runnable with the SDK's token and the fetched id and e-mail.
         */
        public void onLoginCompleted(AccessToken accessToken, FacebookUser facebookUser, String caller);

        /**
         * Called only when onActivityResult sees RESULT_CANCELED.
         */
        public void onLoginCanceled();

        /**
         * Called when the Graph lookup reports an error and getFacebookUser returns null.
         */
        public void onLoginFailed();
    }

}
