/*
 * Signs a user in with email and password. The mobile API returns the account id and session
 * tokens, and the local user for that id is reused or created with the returned picture. That user
 * gets INTERNAL credentials holding both session tokens and is saved as current, then synced. The
 * synced user replaces the field, so getUser returns it after a run, and the login is then tracked
 * and discounts reloaded.
 */
package com.ixnerex.usecase.social;

import com.ixnerex.analytics.DespegarAnalyticsSender;
import com.ixnerex.AndroidApplication;
import com.ixnerex.commons.analytics.AccountType;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.account.domain.user.LoginCredentials;
import com.ixnerex.domain.mydespegar.user.User;
import com.ixnerex.account.service.response.LoginResponse;
import com.ixnerex.usecase.mydespegar.util.SocialUtils;
import com.ixnerex.usecase.mydespegar.util.UserUtils;
import com.ixnerex.usecase.promotions.PromotionsLoaderUseCase;

public class DespegarLoginUseCase extends DefaultAbstractUseCase {

	private static final long serialVersionUID = -3710686917741176156L;
	
	private String email;
	private String password;
	
	private User user;

	@Override
	protected void doExecute() {
		// Any failure of the login call propagates before a user is looked up or saved.
		LoginResponse loginResponse = AndroidApplication.getMobileApiService().sendDespegarLogin(email, password);
		
		user = UserUtils.getUser(loginResponse.getId());
		if (user == null) {
			user = UserUtils.createUser(loginResponse.getId(), loginResponse.getPictureUrl());
		}
		
		LoginCredentials loginCredentials = new LoginCredentials();
		loginCredentials.setId(loginResponse.getId());
		loginCredentials.setUsername(email);
		loginCredentials.setPassword(password);
		// Unlike the Google login, no access token is stored here; the password itself is kept in
		// the credentials instead.
		loginCredentials.setAccessToken(null);
		loginCredentials.setAccountType(AccountType.INTERNAL);
		loginCredentials.setTokenLevelOne(loginResponse.getSession().getLevel1Token());
		loginCredentials.setTokenLevelTwo(loginResponse.getSession().getLevel2Token());
		
		user.setLoginCredentials(loginCredentials);
		
		SocialUtils.saveCurrentUser(user);
		user = SocialUtils.getCurrentUserAndSync(true);
		DespegarAnalyticsSender.get().trackLogin(AccountType.INTERNAL);
		PromotionsLoaderUseCase.updateDiscounts();
	}
	
	public void setEmail(String email) {
		this.email = email;
	}
	
	public void setPassword(String password) {
		this.password = password;	
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;	
	}
}
