package com.ixnerex.account.usecase.authentication;

import com.ixnerex.account.application.AccountDespegarUserManager;
import com.ixnerex.account.cache.AccountCache;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;

/**
 * Logs out an email-and-password user: clears the credentials (which also drops the user from the analytics trackers) and the cached reservations.
 */
public class DespegarLogoutUseCase extends DefaultAbstractUseCase {

	private static final long serialVersionUID = 2738723882052342451L;

	@Override
	protected void doExecute() {
		AccountDespegarUserManager userManager = AccountDespegarUserManager.get();
		userManager.cleanLoginCredentials();
		AbstractApplication.get().cleanHttpCache(AccountCache.RESERVATIONS);
	}
}
