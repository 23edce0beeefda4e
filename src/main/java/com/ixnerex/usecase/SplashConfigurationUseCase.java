/*
 * Runs the base configuration load, then records whether startup should go to login. It asks the
 * account user manager when AccountApi is available and sets false otherwise.
 */
package com.ixnerex.usecase;

import com.ixnerex.account.api.AccountApi;

public class SplashConfigurationUseCase extends ConfigurationUseCase {

	private boolean shouldForwardToLogin;
	
	@Override
	protected void doExecute() {
		super.doExecute();

		if (AccountApi.isAvailable()) {
			shouldForwardToLogin = AccountApi.get().getDespegarUserManager().showLoginAtStartup();
		} else {
			shouldForwardToLogin = false;
		}
	}

	public boolean shouldForwardToLogin() {
		return shouldForwardToLogin;
	}
	
}
