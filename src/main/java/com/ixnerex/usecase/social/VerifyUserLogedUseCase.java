/*
 * Reports whether a social login is active and, if it is, loads its user; a logged-in flag with no
 * stored user is treated as an inconsistent state.
 */
package com.ixnerex.usecase.social;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.exception.UnexpectedException;
import com.ixnerex.domain.mydespegar.user.User;
import com.ixnerex.usecase.mydespegar.util.SocialUtils;

public class VerifyUserLogedUseCase extends DefaultAbstractUseCase {

	private static final long	serialVersionUID	= -7140035257636759477L;

	private User				user;

	private Boolean				userLogged;

	
	@Override
	protected void doExecute() {

		this.userLogged = SocialUtils.isUserLogged();
		this.user = null;

		if (this.userLogged) {
			this.user = SocialUtils.getCurrentUser();
			// The flag is set to false and the credentials are cleared before throwing, so the
			// next check starts logged out.
			if (this.user == null) {
				this.userLogged = Boolean.FALSE;
				SocialUtils.cleanLoginCredentials();
				throw new UnexpectedException("There is not user stored for current social id.");
			}
		}
	}

	public Boolean isUserLogged() {
		return this.userLogged;
	}

	public User getUser() {
		return this.user;
	}
}
