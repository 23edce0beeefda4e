/*
 * Checks that a Facebook login is still valid and keeps its stored token current. Only credentials
 * of the Facebook type are examined. An expired session or a blank token clears the credentials
 * and sets the flag that isTokenExpired reports. A token that differs from the stored one is
 * written back to the user.
 */
package com.ixnerex.usecase.social;

import com.ixnerex.commons.analytics.AccountType;
import com.ixnerex.commons.android.exception.CommonErrorCode;
import com.ixnerex.account.social.facebook.FacebookConnector;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.exception.DefaultExceptionHandler;
import com.ixnerex.commons.exception.ErrorCodeException;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.account.domain.user.LoginCredentials;
import com.ixnerex.domain.mydespegar.user.User;
import com.ixnerex.usecase.mydespegar.util.SocialUtils;
import com.ixnerex.usecase.mydespegar.util.UserUtils;
import com.facebook.FacebookException;

public class VerifyAndRefreshFacebookTokenUseCase extends DefaultAbstractUseCase {

	private static final long	serialVersionUID	= 2856570364672705826L;

	private FacebookConnector	facebookConnector;

	private boolean				tokenExpired;

	@Override
	protected void doExecute() {

		// Reset on each run so that a result from an earlier execution does not carry into this
		// one.
		this.tokenExpired = false;

		User user = SocialUtils.getCurrentUser();
		// Assumes a current user exists; a null user throws here.
		LoginCredentials loginCredentials = user.getLoginCredentials();

		if (loginCredentials != null && AccountType.FACEBOOK == loginCredentials.getAccountType()) {

			boolean isTokenExpired = verifyTokenExpired();
			if (isTokenExpired) {
				logoutUser();
			} else {
				String newToken = this.facebookConnector.getAccessToken().getToken();
				if (StringUtils.isBlank(newToken)) {
					logoutUser();
				} else {
					String currentAccessToken = loginCredentials.getAccessToken();
					// The user is rewritten only when the connector's token differs from the
					// stored one, which avoids needless updates.
					if (!newToken.equals(currentAccessToken)) {
						loginCredentials.setAccessToken(newToken);
						user.setLoginCredentials(loginCredentials);
						UserUtils.updateUser(user);
					}
				}
			}
		}
	}

	/**
	 * A Facebook session-expired error code or any FacebookException counts as expired; any other
	 * ErrorCodeException is rethrown out of doExecute.
	 */
	private boolean verifyTokenExpired() {
		boolean expired = false;
		try {
			this.facebookConnector.verifyToken();
		} catch (ErrorCodeException e) {
			if (DefaultExceptionHandler.matchAnyErrorCode(e, CommonErrorCode.FACEBOOK_SESSION_EXPIRED_ERROR)) {
				expired = true;
			} else {
				throw e;
			}
		} catch (FacebookException e) {
			expired = true;
		}

		return expired;
	}

	private void logoutUser() {
		this.tokenExpired = true;
		SocialUtils.cleanLoginCredentials();
	}

	public boolean isTokenExpired() {
		return this.tokenExpired;
	}

	public void setFacebookConnector(FacebookConnector facebookConnector) {
		this.facebookConnector = facebookConnector;
	}
}
