/*
 * Sends the registration and waits for the reply. Nothing is stored on the device. A network
 * failure becomes UnexpectedException. Every status outside 2xx is reported as
 * EMAIL_ALREADY_EXISTS with the status in the message, and the signup is tracked only on success.
 */
package com.ixnerex.account.usecase.user;

import com.ixnerex.account.application.AccountAppModule;
import com.ixnerex.account.auth.network.LoginConnector;
import com.ixnerex.account.auth.network.requests.RegisterRequest;
import com.ixnerex.account.exception.AccountErrorCode;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.java.exception.UnexpectedException;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Registers a new email-and-password account on the login service.
 */
public class CreateUserUseCase extends DefaultAbstractUseCase {

    private static final long serialVersionUID = -9150828932608763876L;

    private String email;
    private String password;

    @Override
    protected void doExecute() {
        Response<ResponseBody> response;
        try {
            // execute() blocks until the service replies.
            response = LoginConnector.register(new RegisterRequest(email, password)).execute();
        } catch (IOException e) {
            throw new UnexpectedException(e);
        }
        if (!response.isSuccessful()) {
            // For example, a 409 reply raises EMAIL_ALREADY_EXISTS with "Registration refused:
            // 409".
            throw AccountErrorCode.EMAIL_ALREADY_EXISTS.newErrorCodeException("Registration refused: " + response.code());
        }
        AccountAppModule.get().getAnalyticsSender().trackSignup();
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
