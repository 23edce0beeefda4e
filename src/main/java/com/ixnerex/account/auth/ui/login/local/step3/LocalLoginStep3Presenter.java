/*
 * Drives the password step. initialize stores the view and email and prepares the screen.
 * onCompleteForm validates the password and, when it is valid, sends a LoginRequest
 * asynchronously. The callback sorts the result into one of four outcomes: a notify-flagged custom
 * error, a successful login that saves the session and moves to the finish step, an inline
 * invalid-credentials error for other HTTP errors, or a network or generic error dialog for
 * transport failures. Analytics events are sent along each path.
 */
package com.ixnerex.account.auth.ui.login.local.step3;

import com.ixnerex.account.auth.PrefUtil;
import com.ixnerex.account.auth.api.AuthApi;
import com.ixnerex.account.auth.model.AccountType;
import com.ixnerex.account.auth.model.UserSession;
import com.ixnerex.account.auth.network.LoginConnector;
import com.ixnerex.account.auth.network.ObjectMapperFactory;
import com.ixnerex.account.auth.network.exceptions.NoNetworkException;
import com.ixnerex.account.auth.network.requests.LoginRequest;
import com.ixnerex.account.auth.network.response.CustomErrorResponse;
import com.ixnerex.account.auth.network.response.LoginResponse;
import com.ixnerex.account.auth.tracking.GoogleTracker;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LocalLoginStep3Presenter implements LocalLoginStep3.Presenter {
    //region Constants
    private static final Logger LOGGER = LoggerFactory.getLogger(LocalLoginStep3Presenter.class.getSimpleName());
    /**
     * Only responses with this code are checked for a custom error body before the general success
     * or failure handling.
     */
    private static final int HTTP_STATUS_BAD_REQUEST = 400;
    //endregion

    private LocalLoginStep3.View view;
    /**
     * Set once in initialize. It is used as the request username and handed to the forgot-password
     * navigation.
     */
    private String email;

    /**
     * Must be called before any other method, because every other method uses view without a null
     * check.
     */
    @Override
    public void initialize(LocalLoginStep3.View view, String email) {
        this.view = view;
        this.email = email;

        this.view.hideLoading();

        this.view.setTitleEmail(this.email);
    }
    //region Extends BasePresenter
    @Override
    public void resume() {

    }
    @Override
    public void pause() {

    }
    @Override
    public void destroy() {

    }
    //endregion
    @Override
    public void onCompleteForm() {
        // When validation fails, no request is sent and loading is not shown.
        Boolean isValidPassword = view.validatePassword();
        if(isValidPassword){
            doLogin();
        }
    }
    @Override
    public void onForgotPasswordClicked() {
        view.showLocalLoginStep4Step(email);
    }


    private void doLogin() {
        GoogleTracker.get().sendEvent("account-login-component", "Password", "Next");
        // Loading is shown before the request. The 400 path and the non-successful path hide it
        // again; on transport failure the error dialog's OK button hides it.
        view.showLoading();

        String password = view.getPassword();

        LoginRequest loginRequest = new LoginRequest();
        loginRequest.setUsername(email);
        loginRequest.setPassword(password);
        loginRequest.setType(AccountType.DESPEGAR);

        // The call runs asynchronously, so doLogin returns at once and the result arrives in the
        // callback below.
        LoginConnector.login(loginRequest).enqueue(onLoginFinished());
    }

    private Callback<LoginResponse> onLoginFinished() {
        return new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                // A 400 hides loading and tries to parse the error body as a CustomErrorResponse.
                // Only when notify is true does it show the custom dialog and return. A 400 with
                // notify false or an unparsable body falls through; because 400 is not successful,
                // it ends in the invalid-credentials branch.
                if(response.code() == HTTP_STATUS_BAD_REQUEST){
                    view.hideLoading();
                    try{
                        CustomErrorResponse genericResponse = ObjectMapperFactory.get().readValue(response.errorBody().string(), CustomErrorResponse.class);
                        if(genericResponse.getNotify()) {
                            GoogleTracker.get().sendEvent("account-login-component", "Password-Error", "Error-User-Pass");
                            GoogleTracker.get().sendEvent("account-account", "Login-Error", "Despegar");
                            view.showCustomErrorMessage(genericResponse);
                            return;
                        }
                    }catch (Exception e){
                        LOGGER.error("An error has occurred when trying to transform retrofit Generic Response to Custom Error Response");
                    }
                }

                if(response.isSuccessful()) {
                    // The session is built from the tokens, device id and user in the response
                    // body, with null as the last argument. The account type is then set on its
                    // user.
                    final UserSession userSession = new UserSession(response.body().level1Token, response.body().level2Token, response.body().accessToken, response.body().refreshToken, response.body().deviceId, response.body().user, null);
                    userSession.user.setAccountType(AccountType.DESPEGAR);
                    // Saving is asynchronous. The registered login callback, if there is one, is
                    // told about the session only after the save finishes, while the finish step
                    // below is shown right away without waiting.
                    AuthApi.get().saveUserSession(userSession, new PrefUtil.OnSaveListener() {
                        @Override
                        public void onSaveFinished() {
                            if(AuthApi.get().getLoginCallback() != null)
                                AuthApi.get().getLoginCallback().onFinishSuccess(userSession);
                        }
                    });
                    LocalLoginStep3Presenter.this.view.showFinishStep(response.body().user.name);
                }
                else {
                    // Any other non-successful code, for example 401 or 500, is reported as
                    // invalid credentials on the password field.
                    view.hideLoading();
                    LocalLoginStep3Presenter.this.view.showInvalidCredentialsErrorMessage();
                    GoogleTracker.get().sendEvent("account-login-component", "Password-Error", "Error-User-Pass");
                    GoogleTracker.get().sendEvent("account-account", "Login-Error", "Despegar");
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                // Transport failures choose the dialog by exception type: a NoNetworkException
                // shows the no-connection dialog, and anything else shows the generic error
                // dialog.
                if (t instanceof NoNetworkException) {
                    view.showNoNetworkErrorMessage();
                    GoogleTracker.get().sendEvent("account-account", "Login-Error", "LostConnection");
                } else {
                    view.showGenericErrorMessage();
                    GoogleTracker.get().sendEvent("account-account", "Login-Error", "Despegar");
                }
            }
        };
    }

}
