/*
 * Drives the step-4 decision. Back and the password choice go straight to the view. The magic-link
 * choice shows loading and queues an asynchronous LoginConnector request for the stored email. Its
 * callback then picks one of four outcomes: custom error, generic error, network error, or the
 * finish step. initialize must run before any other method, since every handler uses the view it
 * stores. The lifecycle hooks do nothing.
 */
package com.ixnerex.account.auth.ui.login.local.step4;

import com.ixnerex.account.auth.network.LoginConnector;
import com.ixnerex.account.auth.network.ObjectMapperFactory;
import com.ixnerex.account.auth.network.exceptions.NoNetworkException;
import com.ixnerex.account.auth.network.response.CustomErrorResponse;

import okhttp3.ResponseBody;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LocalLoginStep4Presenter implements LocalLoginStep4.Presenter {

    private static final Logger LOGGER = LoggerFactory.getLogger(LocalLoginStep4Presenter.class.getSimpleName());
    private static final int HTTP_STATUS_BAD_REQUEST = 400;

    private LocalLoginStep4.View view;

    private String email;

    @Override
    public void initialize(LocalLoginStep4.View view, String email) {
        this.view = view;
        this.email = email;

        this.view.hideLoading();
    }

    @Override
    public void onBackButtonClicked() {
        this.view.showLocalLoginStep3();
    }

    @Override
    public void onMagicLinkSelected() {
        this.view.showLoading();
        // enqueue returns at once, and the loading overlay stays up until the callback runs. On
        // success the overlay is not hidden here before showFinishStep.
        LoginConnector.createMagicLink(this.email).enqueue(onMagicLinkCreated());
    }

    @Override
    public void onPasswordSelected() {
        this.view.showForgotPassword();
    }

    @Override
    public void resume() {}

    @Override
    public void pause() {}

    @Override
    public void destroy() {}

    private Callback<ResponseBody> onMagicLinkCreated() {
        return new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Outcomes by case. A 400 whose body parses with notify true shows the custom
                // dialog and returns. A 400 with notify false or a body that fails to parse falls
                // through to the generic error below. Any other non-2xx code, such as 500, also
                // shows the generic error, and a 2xx code goes to the finish step.
                if (response.code() == HTTP_STATUS_BAD_REQUEST) {
                    view.hideLoading();
                    try {
                        CustomErrorResponse customErrorResponse = ObjectMapperFactory.get().readValue(response.errorBody().string(), CustomErrorResponse.class);
                        if (customErrorResponse.getNotify()) {
                            view.showCustomErrorMessage(customErrorResponse);
                            return;
                        }
                    } catch (Exception e) {
                        // Only the message is logged, not the exception. Control then falls
                        // through to the non-success branch.
                        LOGGER.error("An error has occurred when trying to transform retrofit Generic Response to Custom Error Response");
                    }
                }
                if (!response.isSuccessful()) {
                    // For a 400 this is the second hideLoading call; it does no harm.
                    view.hideLoading();
                    view.showErrorMessage();
                } else {
                    view.showFinishStep();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                view.hideLoading();

                // A NoNetworkException opens the no-connection dialog. Every other failure shows
                // the generic error.
                if (t instanceof NoNetworkException) {
                    view.showNetworkErrorMessage();
                } else {
                    view.showErrorMessage();
                }
            }
        };
    }
}
