/*
 * Signs the user in with Facebook and then trades that identity for a backend session. login()
 * checks connectivity and starts the flow through FacebookLoginManager with a listener.
 * onActivityResult forwards activity results to the same manager with a listener that behaves the
 * same way. When Facebook login completes, both paths send a LoginRequest of type FACEBOOK to
 * onLoginFinished. That callback saves the returned session, calls AuthApi's login callback after
 * the save and tells the host LoginListener. One progress dialog field and one error dialog field
 * serve every path. They are created on the UI thread when needed and dropped in onStop.
 */
package com.ixnerex.account.auth.ui.login;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;

import com.ixnerex.account.auth.PrefUtil;
import com.ixnerex.account.auth.R;
import com.ixnerex.account.auth.api.AuthApi;
import com.ixnerex.account.auth.model.AccountType;
import com.ixnerex.account.auth.model.UserSession;
import com.ixnerex.account.auth.network.ConnectionManager;
import com.ixnerex.account.auth.network.FacebookLoginManager;
import com.ixnerex.account.auth.network.LoginConnector;
import com.ixnerex.account.auth.network.ObjectMapperFactory;
import com.ixnerex.account.auth.network.exceptions.NoNetworkException;
import com.ixnerex.account.auth.network.requests.LoginRequest;
import com.ixnerex.account.auth.network.response.CustomErrorResponse;
import com.ixnerex.account.auth.network.response.FacebookUser;
import com.ixnerex.account.auth.network.response.LoginResponse;
import com.ixnerex.account.auth.tracking.GoogleTracker;
import com.ixnerex.account.auth.ui.AbstractFragment;
import com.ixnerex.account.auth.ui.errors.CustomErrorBuilder;
import com.facebook.AccessToken;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FacebookLoginFragment extends AbstractFragment {

    public static final String TAG = FacebookLoginFragment.class.getSimpleName();
    private static final Logger LOGGER = LoggerFactory.getLogger(TAG);
    /**
     * A 400 error body may carry a message written by the server; other failures show the generic
     * Facebook error dialog.
     */
    private static final int HTTP_STATUS_BAD_REQUEST = 400;

    /**
     * Created on demand by showLoading and set to null in onStop, so the next showLoading builds a
     * fresh one from the current activity.
     */
    private ProgressDialog progressDialog;
    /**
     * Holds either the login-error dialog or the no-network dialog, whichever was built last.
     */
    private AlertDialog errorDialog;
    /**
     * Set in onAttach only when the host implements LoginListener.
     */
    private LoginListener loginListener;

    public static FacebookLoginFragment newInstance() {
        return new FacebookLoginFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Decide if fragment should be retained between activity initialization
        setRetainInstance(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof LoginListener) {
            loginListener = (LoginListener) context;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The spinner goes up before the result is handled. Cancel and failure dismiss it, while
        // completion keeps it up through the backend request.
        showLoading();
        // Every activity result is forwarded without checking the request code, and the listener
        // mirrors the one in login().
        FacebookLoginManager.get().onActivityResult(requestCode, resultCode, data, new FacebookLoginManager.LoginListener() {
            @Override
            public void onLoginCompleted(AccessToken accessToken, FacebookUser facebookUser) {
                showLoading();
                LOGGER.info("Facebook login success. FacebookUser: {}", facebookUser);
                // The access token string and the Facebook user id go into one LoginRequest of
                // type FACEBOOK, sent asynchronously to onLoginFinished.
                String token = accessToken.getToken();

                LoginRequest loginRequest = new LoginRequest();
                loginRequest.setFacebookId(facebookUser.getId());
                loginRequest.setToken(token);
                loginRequest.setType(AccountType.FACEBOOK);
                LoginConnector.login(loginRequest).enqueue(onLoginFinished());
            }

            @Override
            public void onLoginCanceled() {
                // Cancelling only removes the spinner; no error is shown.
                dismiss(progressDialog);
            }

            @Override
            public void onLoginFailed() {
                dismiss(progressDialog);
                showError();
            }
        });
    }

    /**
     * Built with the given activity; its only button dismisses the dialog.
     */
    private void createErrorDialog(Activity context) {
        this.errorDialog = new AlertDialog.Builder(context)
                .setTitle(R.string.ath_alert_facebooklogin_error_title)
                .setMessage(R.string.ath_alert_facebooklogin_error_message)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
    }

    private void createNetworkErrorDialog(Activity context) {
        this.errorDialog = new AlertDialog.Builder(context)
                .setTitle(R.string.ath_alert_no_connection_title)
                .setMessage(R.string.ath_alert_no_connection_message)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
    }

    /**
     * The instance is retained across activity recreation. Dismissing and clearing both fields
     * here means the next show builds new dialogs with the new activity instead of reusing ones
     * tied to the stopped activity.
     */
    @Override
    public void onStop() {
        super.onStop();
        dismiss(this.progressDialog);
        dismiss(this.errorDialog);
        this.progressDialog = null;
        this.errorDialog = null;
    }

    private void createProgressDialog(Context context) {
        this.progressDialog = new ProgressDialog(context);
        // The message text is read through the application context.
        this.progressDialog.setMessage(getContext().getApplicationContext().getString(R.string.ath_alert_facebooklogin_singin));
        // Touching outside the spinner does not close it while a login is in progress.
        this.progressDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Called by the host to start sign-in. The spinner is shown first. When the offline check
     * fails, it is dismissed and the no-network dialog is shown without starting the Facebook
     * flow.
     */
    public void login() {
        showLoading();
        if (!ConnectionManager.isOnline(context)) {
            dismiss(progressDialog);
            showNoNetworkError();

        } else {
            // On completion the backend login is sent. Cancel only hides the spinner, and failure
            // hides it and shows the login error.
            FacebookLoginManager.get().login(this, new FacebookLoginManager.LoginListener() {
                @Override
                public void onLoginCompleted(AccessToken accessToken, FacebookUser facebookUser) {
                    showLoading();
                    LOGGER.info("Facebook login success. FacebookUser: {}", facebookUser);
                    String token = accessToken.getToken();

                    LoginRequest loginRequest = new LoginRequest();
                    loginRequest.setFacebookId(facebookUser.getId());
                    loginRequest.setToken(token);
                    loginRequest.setType(AccountType.FACEBOOK);
                    LoginConnector.login(loginRequest).enqueue(onLoginFinished());
                }

                @Override
                public void onLoginCanceled() {
                    dismiss(progressDialog);
                }

                @Override
                public void onLoginFailed() {
                    dismiss(progressDialog);
                    showError();
                }
            });
        }

    }

    /**
     * The backend login callback shared by both Facebook paths.
     */
    private Callback<LoginResponse> onLoginFinished() {
        return new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, final Response<LoginResponse> response) {
                // Calling showLoading again keeps the spinner visible, and rebuilds it if onStop
                // cleared the field.
                showLoading();
                if (response.isSuccessful()) {

                    // The session is built from the response's tokens, device id and user, and the
                    // user's account type is set to FACEBOOK before saving.
                    final UserSession userSession = new UserSession(response.body().level1Token, response.body().level2Token,
                            response.body().accessToken, response.body().refreshToken, response.body().deviceId, response.body().user, null);
                    userSession.user.setAccountType(AccountType.FACEBOOK);
                    // The save is asynchronous, so the spinner stays until onSaveFinished, which
                    // then calls AuthApi's login callback if one is registered. The host listener
                    // below runs right after the save starts, not after it finishes.
                    AuthApi.get().saveUserSession(userSession, new PrefUtil.OnSaveListener() {
                        @Override
                        public void onSaveFinished() {
                            dismiss(progressDialog);
                            if(AuthApi.get().getLoginCallback() != null) {
                                AuthApi.get().getLoginCallback().onFinishSuccess(userSession);
                            }
                        }
                    });
                    loginListener.onFacebookLoginSuccess(response.body().user.name);
                } else {
                    // Every non-success status is recorded as a Facebook login error before any
                    // dialog is shown.
                    GoogleTracker.get().sendEvent("account-account", "Login-Error", "Facebook");
                    dismiss(progressDialog);
                    // Only a 400 body is parsed. With notify true the server's dialog replaces the
                    // generic one through the return. A parse failure or notify false falls
                    // through to showError.
                    if (response.code() == HTTP_STATUS_BAD_REQUEST) {
                        try {
                            CustomErrorResponse errorResponse = ObjectMapperFactory.get().readValue(response.errorBody().string(), CustomErrorResponse.class);
                            if(errorResponse.getNotify()) {

                                new CustomErrorBuilder(getActivity())
                                        .setResponse(errorResponse)
                                        .build()
                                        .show();
                                return;
                            }

                        } catch (Exception e) {
                            LOGGER.error("An error has occurred when trying to transform retrofit Generic Response to Custom Error Response");
                        }
                    }
                    showError();
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                // NoNetworkException leads to the no-network dialog, whose method records its own
                // LostConnection event. Any other failure shows the login error and records a
                // Facebook login error.
                dismiss(progressDialog);
                if (t instanceof NoNetworkException) {
                    showNoNetworkError();
                } else {
                    showError();
                    GoogleTracker.get().sendEvent("account-account", "Login-Error", "Facebook");
                }
            }
        };
    }

    /**
     * Runs on the UI thread and does nothing when detached. An existing progressDialog is reused,
     * so the several steps that call this show one spinner.
     */
    private void showLoading() {
        final Activity context = getActivity();

        if(context != null) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog == null) {
                        createProgressDialog(context);
                    }
                    progressDialog.show();
                }
            });
        }
    }

    /**
     * Accepts null fields (after onStop) and dialogs already closed, so every path can call it
     * without checking first.
     */
    private void dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Returns quietly when detached. Otherwise any shown error dialog is closed before the field
     * is replaced.
     */
    private void showError() {
        final Activity context = getActivity();

        if(context != null) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // errorDialog is shared with the no-network case, so it is rebuilt as the
                    // login error each time it is shown.
                    dismiss(errorDialog);
                    createErrorDialog(context);
                    errorDialog.show();
                }
            });
        }
    }

    private void showNoNetworkError() {
        // The event is sent before the attachment check, so it is recorded even when no dialog can
        // be shown.
        GoogleTracker.get().sendEvent("account-account", "Login-Error", "LostConnection");
        final Activity context = getActivity();

        if(context != null) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Same replace-and-show steps as showError, with the no-connection texts.
                    dismiss(errorDialog);
                    createNetworkErrorDialog(context);
                    errorDialog.show();
                }
            });
        }
    }

    /**
     * The host gets the user name from the backend response as soon as the session save has
     * started.
     */
    public interface LoginListener {
        void onFacebookLoginSuccess(String userName);
    }
}
