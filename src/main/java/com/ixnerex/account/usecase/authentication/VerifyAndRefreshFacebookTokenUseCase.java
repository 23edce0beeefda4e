/*
 * Checks whether the current user's stored Facebook login is still valid and keeps its access
 * token current. Only users whose credentials are of Facebook type are touched. A session-expired
 * error code, any Facebook SDK error during verification, or a blank token from the connector
 * clears the stored credentials and raises the expired flag. Otherwise a changed token is written
 * back to the user. Callers read isTokenExpired after execution to learn whether the credentials
 * were cleared.
 */
package com.ixnerex.account.usecase.authentication;

import com.ixnerex.account.application.AccountDespegarUserManager;
import com.ixnerex.account.domain.user.LoginCredentials;
import com.ixnerex.account.domain.user.User;
import com.ixnerex.account.social.facebook.FacebookConnector;
import com.ixnerex.commons.analytics.AccountType;
import com.ixnerex.commons.android.exception.CommonErrorCode;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.exception.DefaultExceptionHandler;
import com.ixnerex.commons.utils.StringUtils;
import com.facebook.FacebookException;
import com.ixnerex.commons.java.exception.ErrorCodeException;

public class VerifyAndRefreshFacebookTokenUseCase extends DefaultAbstractUseCase {

    private static final long serialVersionUID = 2856570364672705826L;

    private FacebookConnector facebookConnector;
    private boolean tokenExpired;

    /**
     * @see com.ixnerex.commons.android.usecase.AbstractUseCase#doExecute()
     */
    @Override
    protected void doExecute() {
        // Reset on each run so an expiry from a previous run does not leak into this result.
        this.tokenExpired = false;

        AccountDespegarUserManager userManager = AccountDespegarUserManager.get();
        // Assumes a current user exists, since its credentials are read without a null check on
        // the user.
        User user = userManager.getUpdatableCurrentUser();
        LoginCredentials loginCredentials = user.getLoginCredentials();
        if (loginCredentials != null && AccountType.FACEBOOK == loginCredentials.getAccountType()) {

            boolean isTokenExpired = verifyTokenExpired();

            if (isTokenExpired) {
                logoutUser();
            } else {
                String newToken = facebookConnector.getAccessToken().getToken();
                if (StringUtils.isBlank(newToken)) {
                    logoutUser();
                } else {
                    String currentAccessToken = loginCredentials.getAccessToken();
                    // Only a changed token triggers a write, so repeated runs with the same token
                    // skip updateUser.
                    if (!newToken.equals(currentAccessToken)) {
                        loginCredentials.setAccessToken(newToken);
                        user.setLoginCredentials(loginCredentials);
                        userManager.updateUser(user);
                    }
                }
            }

        }
    }

    private boolean verifyTokenExpired() {
        boolean expired = false;
        try {
            facebookConnector.verifyToken();
        } catch (ErrorCodeException e) {
            // Error codes other than session expiry are not treated as expiry and propagate to the
            // caller.
            if (DefaultExceptionHandler.matchAnyErrorCode(e, CommonErrorCode.FACEBOOK_SESSION_EXPIRED_ERROR)) {
                expired = true;
            } else {
                throw e;
            }
        } catch (FacebookException e) {
            // Any Facebook SDK failure during verification counts as expiry, so the user is logged
            // out instead of the error surfacing.
            expired = true;
        }
        return expired;
    }

    private void logoutUser() {
        // Both logout paths funnel here, so isTokenExpired is true whenever this run cleared the
        // credentials.
        this.tokenExpired = true;
        AccountDespegarUserManager.get().cleanLoginCredentials();
    }

    public boolean isTokenExpired() {
        return tokenExpired;
    }

    public void setFacebookConnector(FacebookConnector facebookConnector) {
        this.facebookConnector = facebookConnector;
    }

}
