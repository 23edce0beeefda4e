/*
 * Reads the current user from the account API's user manager on execution and keeps it for
 * getCurrentUser, which returns null until doExecute has run.
 */
package com.ixnerex.packages.usecase;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.account.api.DespegarUserManager;
import com.ixnerex.account.api.domain.user.IUser;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;

public class PackagesLoadUserCurrencies extends DefaultAbstractUseCase{
    private IUser currentUser;
    
	@Override
    protected void doExecute() {
		DespegarUserManager userManager = AccountApi.get().getDespegarUserManager();
		currentUser = userManager.getCurrentUser();
    }

	/**
	 * @return the currentUser
	 */
	public IUser getCurrentUser() {
		return currentUser;
	}
}
