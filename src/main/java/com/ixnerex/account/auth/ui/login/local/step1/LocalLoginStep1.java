/*
 * Contract for the e-mail step of local login: the presenter validates and forwards the entered
 * address, while the view holds the field and moves on.
 */
package com.ixnerex.account.auth.ui.login.local.step1;

import com.ixnerex.account.auth.ui.BasePresenter;

public interface LocalLoginStep1 {

    interface Presenter extends BasePresenter {

        void initialize(View view);

        void configure(String previousMail);

        void onCompleteForm();
    }

    interface View {

        void setEmail(String email);

        boolean validateEmail();

        String getEmail();

        void showLocalLoginStep2(String email);
    }
}
