package com.ixnerex.flights.usecase;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.account.api.domain.user.IUser;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;

/**
 * Reads the stored current user through the account module, for the price alert form. The user
 * stays null until the use case runs.
 */
public class LoadCurrentUserUseCase extends DefaultAbstractUseCase {

	private static final long serialVersionUID = -2700932917931233541L;

	private IUser user;

	@Override
	protected void doExecute() {
		user = AccountApi.get().getDespegarUserManager().getCurrentUser();
	}

	public IUser getUser() {
		return user;
	}
}
