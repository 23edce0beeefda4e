package com.ixnerex.account.usecase.authentication;

import com.ixnerex.account.application.AccountDespegarUserManager;
import com.ixnerex.account.domain.user.LoginCredentials;
import com.ixnerex.account.domain.user.User;
import com.ixnerex.commons.analytics.AccountType;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.core.CoreAndroidApplication;
import com.google.android.gms.auth.GoogleAuthUtil;

import java.io.IOException;

/**
 * For a Google user, asks Google for a current access token and stores it when it changed. When
 * Google refuses a token, the user is logged out and isTokenExpired answers true.
 */
public class VerifyAndRefreshGoogleTokenUseCase extends DefaultAbstractUseCase {

	private static final long serialVersionUID = 4233031575226167927L;

	private static final String SCOPES = "oauth2:https://www.googleapis.com/auth/plus.login https://www.googleapis.com/auth/userinfo.email https://www.googleapis.com/auth/userinfo.profile";

	private boolean tokenExpired;

	@Override
	protected void doExecute() {
		this.tokenExpired = false;
		AccountDespegarUserManager userManager = AccountDespegarUserManager.get();
		User user = userManager.getUpdatableCurrentUser();
		LoginCredentials loginCredentials = user != null ? user.getLoginCredentials() : null;
		if (loginCredentials != null && AccountType.GOOGLE_PLUS == loginCredentials.getAccountType()) {
			try {
				String newToken = GoogleAuthUtil.getToken(CoreAndroidApplication.get(), loginCredentials.getUsername(), SCOPES);
				if (!newToken.equals(loginCredentials.getAccessToken())) {
					loginCredentials.setAccessToken(newToken);
					user.setLoginCredentials(loginCredentials);
					userManager.updateUser(user);
				}
			} catch (IOException e) {
				// Network unavailable: keep the stored credentials and try again on a later run.
			} catch (Exception e) {
				this.tokenExpired = true;
				userManager.cleanLoginCredentials();
			}
		}
	}

	public boolean isTokenExpired() {
		return this.tokenExpired;
	}
}
