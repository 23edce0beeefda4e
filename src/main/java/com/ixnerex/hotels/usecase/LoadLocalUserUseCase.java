package com.ixnerex.hotels.usecase;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.account.api.domain.user.IUser;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;

/**
 * Reads the stored current user through the account module, without syncing it. The user stays
 * null until the use case runs.
 */
public class LoadLocalUserUseCase extends DefaultAbstractUseCase {

	private static final long serialVersionUID = 5418046410390722371L;

	private IUser currentUser;

	@Override
	protected void doExecute() {
		currentUser = AccountApi.get().getDespegarUserManager().getCurrentUser();
	}

	public IUser getCurrentUser() {
		return currentUser;
	}
}
