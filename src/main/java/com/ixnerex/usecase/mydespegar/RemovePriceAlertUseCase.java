/*
 * Deletes the price alert set through setPriceAlert from the remote account, using the current
 * user's level-two token, then tracks the removal by alert type. A user who is not logged in gets
 * an authorization error before any remote call is made.
 */
package com.ixnerex.usecase.mydespegar;

import com.ixnerex.analytics.DespegarAnalyticsSender;
import com.ixnerex.AndroidApplication;
import com.ixnerex.domain.mydespegar.alerts.PriceAlert;
import com.ixnerex.domain.mydespegar.user.User;
import com.ixnerex.exception.AndroidErrorCode;
import com.ixnerex.service.MobileApiService;
import com.ixnerex.usecase.mydespegar.util.SocialUtils;
import com.ixnerex.usecase.social.AbstractLoginRequiredUseCase;

public class RemovePriceAlertUseCase extends AbstractLoginRequiredUseCase {

	private static final long serialVersionUID = -4022060405156473420L;
	private PriceAlert priceAlert;

	public PriceAlert getPriceAlert() {
		return priceAlert;
	}

	public void setPriceAlert(PriceAlert alert) {
		this.priceAlert = alert;
	}

	@Override
	protected void doExecuteSafe() {
		User user = SocialUtils.getCurrentUser();
		// This check throws before the API is touched, so nothing is removed and nothing is
		// tracked.
		if(!SocialUtils.isUserLogged(user)) {
			throw AndroidErrorCode.AUTHORIZATION_ERROR.newErrorCodeException();
		} 				
		
		MobileApiService mapiService = AndroidApplication.getMobileApiService();
		mapiService.removeAlert(priceAlert.getId(), SocialUtils.getCurrentUser().getLoginCredentials().getTokenLevelTwo());
	
		DespegarAnalyticsSender.get().trackRemoveAlert(priceAlert.getType());
	}
}
