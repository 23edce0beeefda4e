package com.ixnerex.account.usecase.authentication;

import com.ixnerex.account.application.AccountDespegarUserManager;
import com.ixnerex.account.cache.AccountCache;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;

/**
 * Logs out a Google user: clears the credentials (which also drops the user from the analytics trackers) and the cached reservations.
 */
public class GooglePlusLogoutUseCase extends DefaultAbstractUseCase {

	private static final long serialVersionUID = 912643219459401011L;

	@Override
	protected void doExecute() {
		AccountDespegarUserManager userManager = AccountDespegarUserManager.get();
		userManager.cleanLoginCredentials();
		AbstractApplication.get().cleanHttpCache(AccountCache.RESERVATIONS);
	}
}
