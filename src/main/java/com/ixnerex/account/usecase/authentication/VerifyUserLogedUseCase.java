package com.ixnerex.account.usecase.authentication;

import com.ixnerex.account.application.AccountDespegarUserManager;
import com.ixnerex.account.domain.user.IAccountUser;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.java.exception.UnexpectedException;

/**
 * Tells whether a user is logged in and loads that user.
 */
public class VerifyUserLogedUseCase extends DefaultAbstractUseCase {

	private static final long serialVersionUID = -7140035257636759477L;

	private IAccountUser user;
	private Boolean userLogged;

	/**
	 * A logged flag with no stored user is inconsistent: the credentials are cleared and the run
	 * fails.
	 */
	@Override
	protected void doExecute() {
		AccountDespegarUserManager userManager = AccountDespegarUserManager.get();
		this.userLogged = userManager.isUserLogged();
		this.user = null;
		if (this.userLogged) {
			this.user = userManager.getCurrentUser();
			if (this.user == null) {
				this.userLogged = Boolean.FALSE;
				userManager.cleanLoginCredentials();
				throw new UnexpectedException("There is not user stored for current social id.");
			}
		}
	}

	public Boolean isUserLogged() {
		return this.userLogged;
	}

	public IAccountUser getUser() {
		return this.user;
	}
}
