/*
 * Declares the contract for the password step of a local login. The View shows the email, reads
 * and validates the password, toggles loading, reports errors and moves to the next screen. The
 * Presenter is bound to a View and an email through initialize, then reacts to form completion and
 * to forgot-password taps.
 */
package com.ixnerex.account.auth.ui.login.local.step3;

import com.ixnerex.account.auth.network.response.CustomErrorResponse;
import com.ixnerex.account.auth.ui.BasePresenter;

public interface LocalLoginStep3 {
    interface View {
        void setTitleEmail(String email);
        void showLocalLoginStep4Step(String email);
        void showFinishStep(String email);
        String getPassword();
        boolean validatePassword();
        void hideLoading();
        void showLoading();
        void showGenericErrorMessage();
        void showNoNetworkErrorMessage();
        void showInvalidCredentialsErrorMessage();
        void showCustomErrorMessage(CustomErrorResponse customErrorResponse);
    }
    interface Presenter extends BasePresenter {
        void initialize(View view, String email);
        void onCompleteForm();
        void onForgotPasswordClicked();
    }
}
