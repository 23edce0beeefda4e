/*
 * Runs inside AbstractLoginRequiredUseCase's doExecuteSafe. It needs both a stored user and an
 * auth session, sends the change with the session's level-2 token, tracks the edit and then stores
 * the new password locally. A network failure becomes UnexpectedException. A status outside 2xx
 * becomes INVALID_LOGIN, and in both cases local data is not touched.
 */
package com.ixnerex.account.usecase.user;

import com.ixnerex.account.application.AccountAppModule;
import com.ixnerex.account.application.AccountDespegarUserManager;
import com.ixnerex.account.auth.api.AuthApi;
import com.ixnerex.account.auth.model.UserSession;
import com.ixnerex.account.auth.network.LoginConnector;
import com.ixnerex.account.auth.network.requests.ChangePasswordRequest;
import com.ixnerex.account.domain.user.User;
import com.ixnerex.account.exception.AccountErrorCode;
import com.ixnerex.account.usecase.authentication.AbstractLoginRequiredUseCase;
import com.ixnerex.commons.java.exception.UnexpectedException;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Changes the password of the current user on the login service; the stored credentials take the
 * new password only once the service accepted it.
 */
public class ChangePasswordUseCase extends AbstractLoginRequiredUseCase {

    private static final long serialVersionUID = 302805684925636996L;

    private String newPassword;
    private String oldPassword;
    /**
     * Exposed through getCurrentUser; it is set even when the run fails later on.
     */
    private User currentUser;

    @Override
    protected void doExecuteSafe() {
        AccountDespegarUserManager userManager = AccountDespegarUserManager.get();
        currentUser = userManager.getUpdatableCurrentUser();
        UserSession userSession = AuthApi.get().getUserSession();
        // Either one missing stops the run with AUTHORIZATION_ERROR before any request is sent.
        if (currentUser == null || userSession == null) {
            throw AccountErrorCode.AUTHORIZATION_ERROR.newErrorCodeException();
        }
        Response<ResponseBody> response;
        try {
            // Retrofit's execute() blocks until the response arrives, so this runs on the use
            // case's worker thread.
            response = LoginConnector.changePassword(new ChangePasswordRequest(newPassword, oldPassword, null,
                    userSession.user.id), userSession.level2Token).execute();
        } catch (IOException e) {
            throw new UnexpectedException(e);
        }
        // isSuccessful means a 2xx status; for example, a 403 becomes INVALID_LOGIN with the
        // message "Password change refused: 403".
        if (!response.isSuccessful()) {
            throw AccountErrorCode.INVALID_LOGIN.newErrorCodeException("Password change refused: " + response.code());
        }
        // Tracking and the local update run only after the service accepted the change.
        AccountAppModule.get().getAnalyticsSender().trackEditPassword();
        currentUser.getLoginCredentials().setPassword(newPassword);
        userManager.updateUser(currentUser);
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public User getCurrentUser() {
        return currentUser;
    }
}
