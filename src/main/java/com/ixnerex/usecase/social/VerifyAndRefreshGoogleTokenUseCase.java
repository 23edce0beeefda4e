/*
 * Refreshes the stored token of a Google Plus login by requesting one from GoogleAuthUtil with the
 * plus-login and user-info scopes for the stored account name. A changed token is saved to the
 * user. Any failure other than IOException clears the credentials and sets the expired flag.
 */
package com.ixnerex.usecase.social;

import com.ixnerex.AndroidApplication;
import com.ixnerex.commons.analytics.AccountType;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.account.domain.user.LoginCredentials;
import com.ixnerex.domain.mydespegar.user.User;
import com.ixnerex.usecase.mydespegar.util.SocialUtils;
import com.ixnerex.usecase.mydespegar.util.UserUtils;
import com.google.android.gms.auth.GoogleAuthUtil;
import java.io.IOException;

public class VerifyAndRefreshGoogleTokenUseCase extends DefaultAbstractUseCase {

	private static final long	serialVersionUID	= 4233031575226167927L;

	private boolean				tokenExpired;

	@Override
	protected void doExecute() {
		// Cleared on each run so that isTokenExpired reflects only this execution.
		this.tokenExpired = false;

		User user = SocialUtils.getCurrentUser();
		LoginCredentials loginCredentials = user.getLoginCredentials();
		if (loginCredentials != null && AccountType.GOOGLE_PLUS == loginCredentials.getAccountType()) {
			try {
				String currentAccessToken = loginCredentials.getAccessToken();
				// The stored username is passed as the account name the token is requested for.
				String newToken = GoogleAuthUtil.getToken(AndroidApplication.get(), loginCredentials.getUsername(),
						"oauth2:https://www.googleapis.com/auth/plus.login https://www.googleapis.com/auth/userinfo.email https://www.googleapis.com/auth/userinfo.profile");

				if (!currentAccessToken.equals(newToken)) {
					loginCredentials.setAccessToken(newToken);
					user.setLoginCredentials(loginCredentials);
					UserUtils.updateUser(user);
				}
			} catch (IOException e) {
				// Transient failure such as no network; keep the stored credentials.
			} catch (Exception e) {
				// Any failure other than an IOException, whether an auth error or a runtime one,
				// logs the user out.
				logoutUser();
			}
		}

	}

	private void logoutUser() {
		this.tokenExpired = true;
		SocialUtils.cleanLoginCredentials();
	}

	public boolean isTokenExpired() {
		return this.tokenExpired;
	}

}
