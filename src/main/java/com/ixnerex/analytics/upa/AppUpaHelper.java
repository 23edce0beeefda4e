/*
 * Sends app-open and flow events to the UPA service. Each event is tagged with a country code and,
 * when the account module is available, with the current user's id, which is otherwise null. App
 * opens take the country from the application's site, while flow events take it from the core
 * configuration's country type. Whether UPA is enabled comes from a flag on the app context.
 */
package com.ixnerex.analytics.upa;

import com.ixnerex.AppLibApplication;
import com.ixnerex.account.api.AccountApi;
import com.ixnerex.account.api.domain.user.IUser;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.analytics.upa.UpaHelper;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

import java.util.Map;

public class AppUpaHelper implements UpaHelper {
	
	public void trackAppOpen(String appStartedUri, String referrer, String openAppId) {
        // The site value is passed on directly as the country code. No lookup through the
        // configuration is done here.
        String countryCode = AppLibApplication.get().getSite();
        String socialId = null;
        
        if (AccountApi.isAvailable()) {
        	IUser currentUser = AccountApi.get().getDespegarUserManager().getCurrentUser();
        	socialId = currentUser.getId();
        }
        
        AppLibApplication.get().getUpaService().trackAppOpen(countryCode, appStartedUri, referrer, socialId, openAppId);
    }
	
	@Override
	public void trackFlowEvent(String flowType, String productId) {

		CurrentConfiguration currentConfiguration = CoreAndroidApplication.get().getConfigurationHelper().getCurrentConfiguration();
		String userId = null;

		if (AccountApi.isAvailable()) {
			IUser currentUser = AccountApi.get().getDespegarUserManager().getCurrentUser();
			userId = currentUser.getId();
		}

		CoreAndroidApplication.get().getUpaService().trackFlowEvent(currentConfiguration.getCountryType().getCountryCode(), flowType, productId, userId);
	}
	
	/**
	 * Same as the two-argument overload, but it forwards the parameters map to the service as
	 * given.
	 */
	@Override
	public void trackFlowEvent(String flowType, String productId, Map<String, String> parameters){
		
		CurrentConfiguration currentConfiguration = CoreAndroidApplication.get().getConfigurationHelper().getCurrentConfiguration();
		String userId = null;

		if (AccountApi.isAvailable()) {
			IUser currentUser = AccountApi.get().getDespegarUserManager().getCurrentUser();
			userId = currentUser.getId();
		}
		
		CoreAndroidApplication.get().getUpaService().trackFlowEvent(currentConfiguration.getCountryType().getCountryCode(), flowType, productId, userId, parameters);
	}

	@Override
	public Boolean isEnabled() {
		return AppLibApplication.get().getAppContext().isUpaEnabled();
	}

}
