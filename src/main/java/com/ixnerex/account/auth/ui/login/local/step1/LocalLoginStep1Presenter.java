/*
 * Holds the e-mail step's logic against a View bound by initialize, which must be called first.
 * configure prefills only a non-null earlier e-mail. onCompleteForm reads and forwards the address
 * only when the view reports it valid. The lifecycle hooks do nothing.
 */
package com.ixnerex.account.auth.ui.login.local.step1;

public class LocalLoginStep1Presenter implements LocalLoginStep1.Presenter {

    private LocalLoginStep1.View view;

    @Override
    public void initialize(LocalLoginStep1.View view) {
        this.view = view;
    }

    @Override
    public void configure(String previousEmail) {
        if (previousEmail != null) {
            view.setEmail(previousEmail);
        }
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

    @Override
    public void onCompleteForm() {
        // An invalid address ends here, with no navigation.
        Boolean isValidEmail = view.validateEmail();
        if (isValidEmail) {
            showNextStep();
        }
    }

    private void showNextStep() {
        String email = view.getEmail();

        view.showLocalLoginStep2(email);
    }
}
