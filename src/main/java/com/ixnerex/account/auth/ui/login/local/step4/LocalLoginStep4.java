package com.ixnerex.account.auth.ui.login.local.step4;

import com.ixnerex.account.auth.network.response.CustomErrorResponse;
import com.ixnerex.account.auth.ui.BasePresenter;

/**
 * Interface for the local login step 4 screen
 * Its purpose is to facilitate the recover password or generate magic link
 */
public interface LocalLoginStep4 {
    /**
     * Screen side of step 4, driven by the presenter to show loading, errors and the next screen.
     */
    interface View {
        void showLoading();
        void hideLoading();
        void showLocalLoginStep3();
        void showForgotPassword();
        void showFinishStep();
        void showErrorMessage();
        void showNetworkErrorMessage();
        void showCustomErrorMessage(CustomErrorResponse customErrorResponse);
    }

    interface Presenter extends BasePresenter {
        /**
         * Must be called first, because the other methods use the view and email stored here.
         */
        void initialize(View view, String email);
        void onBackButtonClicked();
        void onPasswordSelected();
        void onMagicLinkSelected();
    }
}
