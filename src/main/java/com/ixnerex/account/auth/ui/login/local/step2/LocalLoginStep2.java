/*
 * Declares the contract between the second local-login screen and its presenter. The view offers
 * navigation, loading and error display. The presenter receives the view, the email and the user's
 * choices.
 */
package com.ixnerex.account.auth.ui.login.local.step2;

import com.ixnerex.account.auth.network.response.CustomErrorResponse;
import com.ixnerex.account.auth.ui.BasePresenter;

public interface LocalLoginStep2 {

    interface View {
        void showLocalLoginStep1();
        void showLocalLoginStep3();
        void showFinishStep();
        void showLoading();
        void hideLoading();
        void showCustomErrorMessage(CustomErrorResponse customErrorResponse);
        void showGenericErrorMessage();
        void showNoNetworkErrorMessage();
    }

    interface Presenter extends BasePresenter {
        void initialize(LocalLoginStep2.View view);
        void configure(String email);
        void onBackButtonClicked();
        void onPasswordSelected();
        void onMagicLinkSelected();
    }
}
