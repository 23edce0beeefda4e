/*
 * Logs a user in or out through Facebook, depending on the login-mode flag. Login reads the
 * profile and token from the injected connector and exchanges them with the mobile API for server
 * session tokens. It then stores a local user holding the combined credentials and syncs that
 * user. Both branches end by refreshing discounts, and subclasses can hook in after each one.
 */
package com.ixnerex.usecase.social;

import com.ixnerex.analytics.DespegarAnalyticsSender;
import com.ixnerex.AndroidApplication;
import com.ixnerex.commons.analytics.AccountType;
import com.ixnerex.account.social.facebook.FacebookConnector;
import com.ixnerex.commons.android.usecase.AbstractApiUseCase;
import com.ixnerex.account.domain.user.LoginCredentials;
import com.ixnerex.domain.mydespegar.user.User;
import com.ixnerex.service.ApiService;
import com.ixnerex.account.service.response.LoginResponse;
import com.ixnerex.usecase.mydespegar.util.SocialUtils;
import com.ixnerex.usecase.mydespegar.util.UserUtils;
import com.ixnerex.usecase.promotions.PromotionsLoaderUseCase;
import com.ixnerex.account.domain.user.FacebookUser;
import com.gm.despegar.R;

public class FacebookLoginUseCase extends AbstractApiUseCase<ApiService> {

	private static final long serialVersionUID = -930286553990249227L;

	private FacebookConnector	facebookConnector;

	/**
	 * Defaults to true, so the use case logs in unless setLoginMode(false) is called first; a null
	 * value fails when unboxed in doExecute.
	 */
	private Boolean				loginMode		= true;

	public FacebookLoginUseCase() {
		super(AndroidApplication.getApiService());
	}

	@Override
	protected void doExecute() {

		if (this.loginMode) {

			// Requires setFacebookConnector to have been called first; a missing connector throws
			// a NullPointerException here.
			FacebookUser fbUser = this.facebookConnector.executeMeRequest();
			String accessToken = this.facebookConnector.getAccessToken().getToken();
			String email = fbUser.getEmail();

			LoginResponse loginResponse = AndroidApplication.getMobileApiService().sendFacebookLogin(fbUser.getId(), accessToken);

			// The local user is found by the id the server returned, not the Facebook id; on a
			// first login it is created with a Graph avatar URL.
			User user = UserUtils.getUser(loginResponse.getId());

			if (user == null) {
				user = UserUtils.createUser(loginResponse.getId(), getPictureUrl(fbUser.getId()));
			}

			LoginCredentials loginCredentials = new LoginCredentials();

			loginCredentials.setId(fbUser.getId());
			loginCredentials.setUsername(email);
			loginCredentials.setAccessToken(accessToken);
			loginCredentials.setAccountType(AccountType.FACEBOOK);
			loginCredentials.setTokenLevelOne(loginResponse.getSession().getLevel1Token());
			loginCredentials.setTokenLevelTwo(loginResponse.getSession().getLevel2Token());

			user.setLoginCredentials(loginCredentials);

			SocialUtils.saveCurrentUser(user);

			SocialUtils.getCurrentUserAndSync(true);

			afterFacebookLogin();

			DespegarAnalyticsSender.get().trackLogin(AccountType.FACEBOOK);
		} else {
			SocialUtils.cleanLoginCredentials();

			afterFacebookLogout();

			DespegarAnalyticsSender.get().trackLogout(AccountType.FACEBOOK);
		}

		PromotionsLoaderUseCase.updateDiscounts();
	}

	private String getPictureUrl(String id) {

		// The avatar dimension is cast to int, so any fraction is dropped, and the same value is
		// used for both width and height.
		int size = (int) AndroidApplication.get().getResources().getDimension(R.dimen.myDespegarProfileAvatar);

		return "https://graph.facebook.com/" + id + "/picture?width=" + size + "&height=" + size;
	}

	/**
	 * Empty hook for subclasses, run after the user is saved and synced but before the login event
	 * is tracked.
	 */
	protected void afterFacebookLogin() {

	}

	protected void afterFacebookLogout() {

	}

	public void setFacebookConnector(FacebookConnector facebookConnector) {
		this.facebookConnector = facebookConnector;
	}

	public void setLoginMode(Boolean loginMode) {
		this.loginMode = loginMode;
	}

	public Boolean isLoginMode() {
		return this.loginMode;
	}

}
