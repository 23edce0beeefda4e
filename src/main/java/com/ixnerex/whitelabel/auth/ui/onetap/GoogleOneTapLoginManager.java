/*
 * Drives Google One Tap sign-in for a host activity and trades the returned Google ID token for an
 * app session. showOneTap checks the feature flag, builds the sign-in client and request, then
 * begins sign-in; on success the pending intent is launched with REQ_ONE_TAP. The host must pass
 * its activity result to onActivityResultOneTap, which reads the ID token, shows a progress dialog
 * and queues a backend login. That login's callback saves the session and notifies the activity as
 * a NetworkLoginListener. The client, request, listener and dialog are instance fields shared by
 * these steps, so setup must run before the result or sign-out methods.
 */
package com.ixnerex.whitelabel.auth.ui.onetap;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentSender;

import com.ixnerex.whitelabel.auth.R;
import com.ixnerex.whitelabel.auth.api.AuthApi;
import com.ixnerex.whitelabel.auth.api.config.WLLoginContextsManager;
import com.ixnerex.whitelabel.auth.common.UserSessionApi;
import com.ixnerex.whitelabel.auth.model.AccountType;
import com.ixnerex.whitelabel.auth.model.UserSession;
import com.ixnerex.whitelabel.auth.network.LoginConnector;
import com.ixnerex.whitelabel.auth.network.requests.LoginRequest;
import com.ixnerex.whitelabel.auth.network.response.LoginResponse;
import com.ixnerex.whitelabel.auth.tracking.AuthMobileInteractionTracker;
import com.ixnerex.whitelabel.auth.tracking.LoginOption;
import com.ixnerex.whitelabel.auth.tracking.LoginResponseStatus;
import com.ixnerex.whitelabel.auth.tracking.NewRelicNotifier;
import com.ixnerex.whitelabel.auth.ui.login.NetworkLoginListener;
import com.google.android.gms.auth.api.identity.BeginSignInRequest;
import com.google.android.gms.auth.api.identity.BeginSignInResult;
import com.google.android.gms.auth.api.identity.Identity;
import com.google.android.gms.auth.api.identity.SignInClient;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.internal.Preconditions;

import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("PMD.FieldDeclarationsShouldBeAtStartOfClass")
public class GoogleOneTapLoginManager {

    /**
     * Passed as the source tag to every breadcrumb, the session save and the login call made from
     * this class.
     */
    private final String referrer = "GoogleOneTapLoginManager.java";

    private static final Logger LOGGER = LoggerFactory.getLogger("GoogleOneTapLoginManager");

    private static GoogleOneTapLoginManager INSTANCE;
    /**
     * Shared between launching the One Tap intent and matching its result; any other code reaching
     * onActivityResultOneTap is ignored and returns false.
     */
    private static final int REQ_ONE_TAP = 123;

    /**
     * Created lazily on the UI thread by showLoading and reused afterwards; it stays null until a
     * token has been received, which is why dismiss checks for null.
     */
    private ProgressDialog progressDialog;
    private SignInClient oneTapClient;
    private BeginSignInRequest signInRequest;
    /**
     * The activity given to setupOneTapClient, cast; it is told only about successful logins.
     */
    private NetworkLoginListener listener;

    /**
     * Launches the One Tap sheet from the pending intent in the sign-in result; the outcome
     * returns through the activity's result with REQ_ONE_TAP. A SendIntentException is only
     * logged, so no sheet appears and no login starts.
     */
    @SuppressWarnings("PMD.DeclareOnlyAfterFirstUse")
    private void startOneTapUi(final Activity activity, final BeginSignInResult result) {
        LOGGER.info("One Tap login screen showed successfully");
        try {
            activity.startIntentSenderForResult(
                result.getPendingIntent().getIntentSender(), REQ_ONE_TAP, null, 0, 0, 0, null);
        } catch (IntentSender.SendIntentException exception) {
            LOGGER.error("Couldn't start One Tap UI: " + exception.getLocalizedMessage());
        }
    }

    @SuppressWarnings("PMD.DeclareOnlyAfterFirstUse")
    private void logOneTapFailure(final Exception exception) {
        LOGGER.error("One Tap login screen failed: " + exception.getLocalizedMessage());
    }

    /**
     * Builds the Retrofit callback for the backend login; every path dismisses the progress dialog
     * opened by showLoading.
     */
    private Callback<LoginResponse> onLoginFinished() {
        return new Callback<LoginResponse>() {

            @Override
            public void onFailure(final Call<LoginResponse> call, final Throwable t) {
                dismiss(progressDialog);
                NewRelicNotifier.get().trackBreadcrumb(
                    this,
                    referrer,
                    "Login with Google One Tap failed. Exception message is %s",
                    t.getMessage()
                );
                AuthMobileInteractionTracker.INSTANCE.trackLoginWapiSocialResponse(
                        LoginResponseStatus.ERROR, LoginOption.GOOGLE_ONE_TAP, t.getMessage());
            }

            @Override
            public void onResponse(final Call<LoginResponse> call, final Response<LoginResponse> response) {
                NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Login with Google One Tap finished");
                // isSuccessful covers 2xx codes only; a 4xx or 5xx reply arrives here with an
                // error body, while onFailure handles calls that produced no response.
                if (response.isSuccessful()) {
                    NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Login with Google One Tap is success.");
                    AuthMobileInteractionTracker.INSTANCE.trackLoginWapiSocialResponse(
                            LoginResponseStatus.SUCCESS, LoginOption.GOOGLE_ONE_TAP, null);

                    // The session takes the body's tokens, device id, user and token creation
                    // date, with null as the fifth argument; the user is then tagged as a Google
                    // account.
                    UserSession userSession = new UserSession(response.body().accessToken,
                            response.body().refreshToken, response.body().deviceId, response.body().user, null,
                            response.body().accessTokenCreationDate);
                    userSession.user.setAccountType(AccountType.GOOGLE);
                    userSession.caller = response.body().caller;
                    // The session is saved before the dialog is dismissed and the listener is
                    // notified.
                    UserSessionApi.get().saveUserSessionSync(userSession, referrer);
                    dismiss(progressDialog);
                    listener.onNetworkLoginSuccess(userSession);
                } else {
                    try {
                        dismiss(progressDialog);
                        // Reading the error body can throw, which is why this branch sits in a
                        // try; the catch dismisses again, which does nothing because dismiss skips
                        // a dialog that is not showing.
                        final String errorMessage = response.errorBody().string();
                        NewRelicNotifier.get().trackBreadcrumb(
                            this,
                            referrer,
                            "Login with Google One Tap returned Response Code" + response.code() +
                                ". Creating custom error message, errorBody=" + errorMessage
                        );
                        AuthMobileInteractionTracker.INSTANCE.trackLoginWapiSocialResponse(
                                LoginResponseStatus.ERROR, LoginOption.GOOGLE_ONE_TAP, errorMessage);
                    } catch (Exception e) {
                        dismiss(progressDialog);
                        NewRelicNotifier.get().trackBreadcrumb(
                            this,
                            referrer,
                            "Something went wrong creating custom error message. Exception message is: %s",
                            e.getMessage()
                        );
                        LOGGER.error("An error has occurred when trying to transform retrofit Generic Response " +
                                "to Custom Error Response");
                    }
                }
            }
        };
    }

    /**
     * Does nothing when the dialog was never created or is already hidden, so callers can use it
     * on any path.
     */
    private void dismiss(final Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void setupOneTapClient(final Activity activity) {
        // The cast comes before the null check: an activity that does not implement
        // NetworkLoginListener throws ClassCastException here, while a null activity passes the
        // cast and is rejected by requireNonNull.
        this.listener = (NetworkLoginListener) activity;
        LOGGER.info("Setting up Google One Tap login");
        Objects.requireNonNull(activity);
        oneTapClient = Identity.getSignInClient(activity);

        String oauthClientId = AuthApi.get().getAppConfig().getOneTapOAuthClientId();
        // Stops setup with an exception if the configured One Tap client id is null or empty,
        // before any request is built.
        Preconditions.checkNotEmpty(oauthClientId);
        // Google ID token sign-in with the app's server client id, only for accounts already
        // authorized for the app. Auto-select is off.
        signInRequest = BeginSignInRequest.builder()
                .setGoogleIdTokenRequestOptions(BeginSignInRequest.GoogleIdTokenRequestOptions.builder()
                        .setSupported(true)
                        .setServerClientId(oauthClientId)
                        .setFilterByAuthorizedAccounts(true)
                        .setRequestVerifiedPhoneNumber(false)
                        .build())
                .setAutoSelectEnabled(false)
                .build();
    }

    /**
     * Posts to the UI thread, where the dialog has to be created and shown. The dialog is built
     * once with the first activity given and only re-shown afterwards, so later calls reuse it
     * even with a different activity.
     */
    @SuppressWarnings("PMD.DeclareOnlyAfterFirstUse")

    private void showLoading(final Activity activity) {
        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Showing loading");
        activity.runOnUiThread(
            new Runnable() {

            @Override
            public void run() {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(activity);
                    progressDialog.setMessage(activity.getApplicationContext()
                            .getString(R.string.ath_alert_facebooklogin_singin));
                    progressDialog.setCanceledOnTouchOutside(false);
                }
                progressDialog.show();
            }
        });
    }

    private void showOneTapLogin(final Activity activity) {
        LOGGER.info("Attempting to show One Tap login screen");
        // Fails fast when setupOneTapClient has not built the request. Both listeners are scoped
        // to the activity, so they are dropped if it stops before the task completes.
        Objects.requireNonNull(this.signInRequest);
        // The client binds the prepared request to its own session before starting the sign-in.
        oneTapClient.beginSignIn(this.signInRequest)
                .addOnSuccessListener(activity, result -> startOneTapUi(activity, result))
                .addOnFailureListener(activity, exception -> logOneTapFailure(exception));
    }

    /**
     * Returns true only when the code is REQ_ONE_TAP, the credential has a non-null ID token and
     * the backend login has been queued; a null token, an ApiException or any other code returns
     * false. Needs oneTapClient from an earlier showOneTap with the feature enabled.
     */
    @SuppressWarnings("PMD.DeclareOnlyAfterFirstUse")
    public boolean onActivityResultOneTap(final int requestCode, final Intent data, final
        Activity activity) {
        switch (requestCode) {
        case REQ_ONE_TAP: {
            try {
                String idToken = oneTapClient.getSignInCredentialFromIntent(data).getGoogleIdToken();
                if (idToken != null) {
                    showLoading(activity);
                    AuthMobileInteractionTracker.INSTANCE.trackLoginSocialNetworkResponse(
                            LoginResponseStatus.SUCCESS, LoginOption.GOOGLE_ONE_TAP, null);
                    // The ID token becomes the credential of a GOOGLE-type login request, sent
                    // asynchronously and handled by the callback from onLoginFinished.
                    LoginRequest request = new LoginRequest();
                    request.setCredential(idToken);
                    request.setType(AccountType.GOOGLE);
                    LoginConnector.login(request, false, referrer).enqueue(onLoginFinished());
                    return true;
                } else {
                    LOGGER.info("Received null TokenId from One Tap login");
                }
            } catch (ApiException e) {
                // showLoading runs only after a token is read, so on this path the dialog may
                // never have been created; dismiss handles that.
                dismiss(progressDialog);
                AuthMobileInteractionTracker.INSTANCE.trackLoginSocialNetworkResponse(
                        LoginResponseStatus.ERROR, LoginOption.GOOGLE_ONE_TAP, e.getMessage());
                // A network error and a closed sheet are logged at info level, and any other
                // status code as an error; each of the three adds a breadcrumb.
                switch (e.getStatusCode()) {
                case CommonStatusCodes.NETWORK_ERROR:
                    LOGGER.info("One-tap encountered a network error.");
                    NewRelicNotifier.get().trackBreadcrumb(
                        this, referrer, "One Tap encountered a network error.");
                    break;
                case CommonStatusCodes.CANCELED:
                    LOGGER.info("One-tap dialog was closed.");
                    LOGGER.info("Exception Message: " + e.getMessage() + ".");
                    NewRelicNotifier.get().trackBreadcrumb(
                        this,
                        referrer,
                        "One Tap dialog was closed." + " Exception Message: " + e.getMessage() + "."
                    );
                    break;
                default:
                    LOGGER.error("Couldn't get credential from result. (" +
                            e.getLocalizedMessage() + ")");
                    NewRelicNotifier.get().trackBreadcrumb(
                        this,
                        referrer,
                        "One Tap couldn't get credential from result. (" + e.getLocalizedMessage() + ")");
                }
                NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Login with Google One Tap finished");
            }
            break;
        }
        }
        return false;
    }

    /**
     * Uses the client built in setupOneTapClient; calling this before showOneTap has run with the
     * feature enabled throws a NullPointerException.
     */
    public void oneTapSignOut() {
        // Clears the stored sign-in state and signs the client out.
        oneTapClient.signOut();
    }

    public void showOneTap(final Activity activity) {
        // With One Tap disabled nothing is set up, so the client, request and listener stay null.
        if (WLLoginContextsManager.INSTANCE.isOneTapLoginEnabled()) {
            setupOneTapClient(activity);
            showOneTapLogin(activity);
        }
    }

}
