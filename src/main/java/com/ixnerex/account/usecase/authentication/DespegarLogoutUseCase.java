package com.ixnerex.account.usecase.authentication;

import com.ixnerex.account.application.AccountAppModule;
import com.ixnerex.account.application.AccountDespegarUserManager;
import com.ixnerex.account.cache.AccountCache;
import com.ixnerex.commons.analytics.AccountType;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;

/**
 * Logs out an email-and-password user: clears the credentials and the cached reservations.
 */
public class DespegarLogoutUseCase extends DefaultAbstractUseCase {

	private static final long serialVersionUID = 2738723882052342451L;

	@Override
	protected void doExecute() {
		AccountDespegarUserManager userManager = AccountDespegarUserManager.get();
		String userId = userManager.getCurrentUser() != null ? userManager.getCurrentUser().getId() : null;
		userManager.cleanLoginCredentials();
		AbstractApplication.get().cleanHttpCache(AccountCache.RESERVATIONS);
		AccountAppModule.get().getAnalyticsSender().trackLogout(AccountType.INTERNAL, userId);
	}
}
