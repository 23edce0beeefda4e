/*
 * Drives the step-two choice. The password option navigates at once, while the magic-link option
 * sends a request for the stored email and maps its outcome onto the view. initialize must be
 * called first, since the handlers use the view, and configure supplies the email; until then the
 * email is null.
 */
package com.ixnerex.account.auth.ui.login.local.step2;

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

public class LocalLoginStep2Presenter implements LocalLoginStep2.Presenter {

    private static final Logger LOGGER = LoggerFactory.getLogger(LocalLoginStep2Presenter.class.getSimpleName());
    private static final int HTTP_STATUS_BAD_REQUEST = 400;

    private LocalLoginStep2.View view;
    private String email;

    public LocalLoginStep2Presenter() {
    }

    @Override
    public void initialize(LocalLoginStep2.View view) {
        this.view = view;
        this.view.hideLoading();
    }

    @Override
    public void configure(String email) {
        this.email = email;
    }

    @Override
    public void onBackButtonClicked() {
        view.showLocalLoginStep1();
    }

    @Override
    public void onPasswordSelected() {
        view.showLocalLoginStep3();
    }

    @Override
    public void onMagicLinkSelected() {
        // Loading stays visible until the callback hides it on an error; on success it is left
        // shown while the finish screen opens.
        view.showLoading();
        LoginConnector.createMagicLink(email).enqueue(onMagicLinkCreated());
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void destroy() {
    }

    private Callback<ResponseBody> onMagicLinkCreated() {
        return new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A 400 body is parsed as CustomErrorResponse, and the custom dialog replaces the
                // generic one only when parsing succeeds and getNotify is true. Example: a 400
                // with notify false, or one with an unparsable body, falls through to the
                // isSuccessful check below and shows the generic error.
                if (response.code() == HTTP_STATUS_BAD_REQUEST) {
                    view.hideLoading();
                    try {
                        CustomErrorResponse customErrorResponse =
                                ObjectMapperFactory.get().readValue(response.errorBody().string(), CustomErrorResponse.class);
                        if (customErrorResponse.getNotify()) {
                            view.showCustomErrorMessage(customErrorResponse);
                            return;
                        }
                    } catch (Exception e) {
                        LOGGER.error("An error has occurred when trying to transform retrofit Generic Response to Custom Error Response");
                    }
                }
                // Any other non-2xx code, such as 500, also lands here with the generic error.
                if (!response.isSuccessful()) {
                    view.hideLoading();
                    view.showGenericErrorMessage();
                } else {
                    view.showFinishStep();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                view.hideLoading();
                // Transport failures split on the exception type: NoNetworkException gets the
                // connection dialog, and anything else gets the generic one.
                if (t instanceof NoNetworkException) {
                    view.showNoNetworkErrorMessage();
                } else {
                    view.showGenericErrorMessage();
                }
            }
        };
    }
}
