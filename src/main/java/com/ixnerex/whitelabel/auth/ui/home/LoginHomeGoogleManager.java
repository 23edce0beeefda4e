/*
 * Runs Google sign-in for the login home screen and turns its outcome into calls on a
 * LoginCallback. The constructor builds an auto-managed Play services client. login() stores the
 * callback and launches the sign-in screen. The host must pass its activity results to
 * onActivityResult, which hands request code 10000 to handleSignInResult. A successful result
 * fetches an OAuth token on a background executor before completion is reported, while
 * cancellation, failure and connection problems go through the same callback.
 */
package com.ixnerex.whitelabel.auth.ui.home;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.ixnerex.whitelabel.auth.tracking.AuthMobileInteractionTracker;
import com.ixnerex.whitelabel.auth.tracking.LoginOption;
import com.ixnerex.whitelabel.auth.tracking.LoginResponseStatus;
import com.ixnerex.whitelabel.auth.tracking.NewRelicNotifier;
import com.ixnerex.whitelabel.auth.util.ExecutorUtils;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;

import java.io.IOException;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LoginHomeGoogleManager implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private final Logger LOGGER = LoggerFactory.getLogger(LoginHomeGoogleManager.class.getSimpleName());

    /**
     * The oauth2: prefix is the form GoogleAuthUtil.getToken takes for a scope string, and this is
     * the only scope used when fetching the token.
     */
    private static final String SCOPE_AUTH_LOGIN = "oauth2:https://www.googleapis.com/auth/plus.login";
    private static final String SCOPE_USERINFO_EMAIL = "https://www.googleapis.com/auth/userinfo.email";
    private static final String SCOPE_USERINFO_PROFILE = "https://www.googleapis.com/auth/userinfo.profile";
    private static final int RQ_SIGN_IN = 10_000;
    private static final int RC_SAVE = 9_876;

    private GoogleApiClient googleApiClient;
    private String referrer;
    /**
     * Set by login() and replaced on each call; every outcome path checks it for null, so results
     * arriving before login() only reach tracking.
     */
    private LoginCallback loginCallback;
    private Boolean hasToRequestCredentials = Boolean.FALSE;

    /**
     * The library accepts one auto-managed client per id on an activity, so a second manager built
     * with id 0 for the same activity is rejected.
     */
    public LoginHomeGoogleManager(FragmentActivity context, String referrer) {
        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Instantiating HomeGoogleManager");
        // Sign-in options: the defaults plus email and profile, plus.login and userinfo scopes
        GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestProfile()
                .requestScopes(new Scope("profile"),
                        new Scope("https://www.googleapis.com/auth/plus.login"),
                        new Scope(SCOPE_USERINFO_EMAIL),
                        new Scope(SCOPE_USERINFO_PROFILE))
                .build();

        // Auto-managed client bound to the activity's lifecycle; connection events and failures come
        // to this manager.
        googleApiClient = new GoogleApiClient.Builder(context)
                .addApi(Auth.GOOGLE_SIGN_IN_API, googleSignInOptions)
                .addApi(Auth.CREDENTIALS_API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .enableAutoManage(context, 0, this)
                .build();
        this.referrer = referrer;
    }

    /**
     * Returns null when the token call throws IOException or ValidationException, after logging
     * the message. The caller then reports the login as failed.
     */
    private String getToken(Context context, Account account) {
        // GoogleAuthUtil.getToken blocks and must not run on the main thread, which is why
        // handleSignInResult calls this from the executor.
        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Getting goole token");
        try {
            String token = GoogleAuthUtil.getToken(context, account, SCOPE_AUTH_LOGIN);
            return token;
        } catch (IOException | GoogleAuthException e) {
            LOGGER.error(e.getMessage());
        }
        return null;
    }

    /**
     * Trace by status code: 12501 calls onLoginCanceled with no tracking. Success is tracked, then
     * the token is fetched. Any other failure except 12500 calls onLoginFailed and is tracked with
     * its status message. Code 12500 and a null result fall through to the Wapi error event,
     * carrying the status message or a fixed text, then onLoginFailed.
     */
    private void handleSignInResult(final GoogleSignInResult result, final Context context, final String referrer) {
        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Handling signIn result/");
        if (result != null) {
            int statusCode = result.getStatus().getStatusCode();
            if (statusCode != 12500) {
                if (statusCode == 12501) {
                    if (loginCallback != null) {
                        loginCallback.onLoginCanceled();
                    }
                    return;
                }
                if (result.getStatus().isSuccess()) {
                    AuthMobileInteractionTracker.INSTANCE.trackLoginSocialNetworkResponse(LoginResponseStatus.SUCCESS, LoginOption.GOOGLE, null);
                    // The token is fetched off the calling thread
                    ExecutorUtils.execute(new Runnable() {
                        @Override
                        public void run() {
                            // With no account, or no callback when the task runs, nothing is
                            // reported; the callback is read at run time, so a login() in between
                            // changes who receives the result.
                            GoogleSignInAccount signInAccount = result.getSignInAccount();
                            if (signInAccount != null && loginCallback != null) {
                                String account = signInAccount.getEmail();
                                // A null email becomes a null Account rather than skipping the
                                // fetch; a null token then becomes onLoginFailed.
                                String token = getToken(context, account == null ? null : new Account(account, "com.google"));
                                if (token != null) {
                                    // Passes the account id, not the email, as userName, along
                                    // with the referrer given to onActivityResult rather than the
                                    // field.
                                    loginCallback.onLoginCompleted(signInAccount.getId(), token, referrer);
                                } else {
                                    loginCallback.onLoginFailed();
                                }
                            }
                        }
                    });
                } else {
                    if (loginCallback != null) {
                        loginCallback.onLoginFailed();
                    }
                    // Unlike the fall-through path below, this failure uses the social network
                    // response event, and the callback fires before the tracking.
                    AuthMobileInteractionTracker.INSTANCE.trackLoginSocialNetworkResponse(LoginResponseStatus.ERROR, LoginOption.GOOGLE, result.getStatus().getStatusMessage());
                }
                return;
            }
        }
        if (result != null) {
            AuthMobileInteractionTracker.INSTANCE.trackLoginWapiSocialResponse(LoginResponseStatus.ERROR, LoginOption.GOOGLE, result.getStatus().getStatusMessage());
        } else {
            AuthMobileInteractionTracker.INSTANCE.trackLoginWapiSocialResponse(LoginResponseStatus.ERROR, LoginOption.GOOGLE, "No result received from Google Sign In service");
        }

        if (loginCallback != null) {
            loginCallback.onLoginFailed();
        }
    }

    /**
     * Overwrites any earlier callback. The activity must route its result back through
     * onActivityResult for the flow to finish.
     */
    public void login(Activity activity, LoginCallback callback) {
        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Creating singin intent from referrer %s", referrer);
        loginCallback = callback;
        activity.startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(googleApiClient), RQ_SIGN_IN);
    }

    /**
     * Returns TRUE only for request code 10000, telling the caller the result was consumed; the
     * outcome comes from the status inside data.
     */
    public Boolean onActivityResult(Context context, int requestCode, int resultCode, Intent data, String referrer) {
        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Smartlock on activity result");
        if (requestCode == RQ_SIGN_IN) {
            // Reads the sign-in status and account returned in the intent extras; an account counts
            // as success, a missing status reads as an internal error.
            GoogleSignInResult signInResult = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(signInResult, context, referrer);
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }

    @Override
    public void onConnected(Bundle bundle) {
        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Smartlock Connected");
        Objects.requireNonNull(googleApiClient, "client must not be null");
        // Smart Lock auto sign-in is turned off on every connection. The flag only suppresses the
        // breadcrumb below and is reset once used.
        Auth.CredentialsApi.disableAutoSignIn(googleApiClient);
        if (hasToRequestCredentials) {
            hasToRequestCredentials = Boolean.FALSE;
        } else {
            NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Avoid show smartlock credentials because it was shown before");
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Only logged; the callback is not told about a suspension.
        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Smartlock connection suspended");
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Smartlock connection failed");
        // A required Play services update becomes requiresUpdate, and any other error code is
        // reported as a failed login; with no callback set yet, only the breadcrumb remains.
        if (connectionResult.getErrorCode() == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED && loginCallback != null) {
            loginCallback.requiresUpdate();
        } else if (loginCallback != null) {
            loginCallback.onLoginFailed();
        }
    }

    /**
     * onLoginCompleted, and onLoginFailed after a token fetch, run on the executor thread; the
     * other calls run on the thread delivering the activity result or the connection event.
     */
    public interface LoginCallback {

        void onLoginCanceled();

        void onLoginCompleted(String userName, String token, String referrer);

        void onLoginFailed();

        void requiresUpdate();
    }
}
