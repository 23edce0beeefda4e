/*
 * Adapts a core helper to one app module by holding the module name and forwarding each call.
 * Event overloads without a category use the module name as the category. Overloads taking
 * categoryOrSufix prefix it with the module name through buildCategory. Transactions, social
 * interactions, dimensions and the enabled flag pass through unchanged. Setting the user id is
 * allowed only for the account module.
 */
package com.ixnerex.analytics.google;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.commons.analytics.AccountType;
import com.ixnerex.commons.application.AppModule;
import com.ixnerex.commons.java.exception.UnexpectedException;
import com.ixnerex.commons.social.SocialAction;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.analytics.google.AppModuleAnalyticsHelper;
import com.ixnerex.core.analytics.google.CoreGoogleAnalyticsHelper;

import java.util.Map;

public class GoogleAnalyticsHelperWapper implements AppModuleAnalyticsHelper {
	
	/**
	 * Set once in the constructor. It serves as the event category prefix and is the value checked
	 * in setUserId.
	 */
	private String appModuleName;
	private CoreGoogleAnalyticsHelper helper;

	public GoogleAnalyticsHelperWapper(String appModuleName, CoreGoogleAnalyticsHelper googleAnalyticsHelper) {
		this.appModuleName = appModuleName;
		this.helper = googleAnalyticsHelper;
	}

	@Override
	public void sendTransaction(String checkoutId, AppModule appModule, Double revenue, Map<String, String> customDimensions) {
		helper.sendTransaction(checkoutId, appModule, revenue, customDimensions);
	}

	@Override
	public void sendEvent(String action, String label) {
		// With no category argument, the category is exactly the module name.
		helper.sendEvent(appModuleName, action, label);
	}

	@Override
	public void sendEvent(String categoryOrSufix, String action, String label, Boolean nonInteractionHit) {
		// The category is built from the module name; nonInteractionHit is forwarded as given.
		helper.sendEvent(buildCategory(categoryOrSufix), action, label, nonInteractionHit);
	}

	@Override
	public void sendEvent(String action, String label, Long value, Map<String, String> customDimensions) {
		helper.sendEvent(appModuleName, action, label, value, customDimensions);
	}

	@Override
	public void sendEvent(String categoryOrSufix, String action, String label) {
		helper.sendEvent(buildCategory(categoryOrSufix), action, label);
	}

	@Override
	public void sendEvent(String categoryOrSufix, String action, String label, Long value, Map<String, String> customDimensions, Boolean nonInteractionHit) {
		helper.sendEvent(buildCategory(categoryOrSufix), action, label, value, customDimensions, nonInteractionHit);
	}

	@Override
	public void sendEvent(String categoryOrSufix, String action, String label, Long value, Map<String, String> customDimensions) {
		helper.sendEvent(buildCategory(categoryOrSufix), action, label, value, customDimensions);
	}

	private String buildCategory(String categoryOrSufix) {
		// For example, module "hotels" with suffix "search" gives "hotels-search", and a blank
		// suffix gives just "hotels".
		return StringUtils.isNotBlank(categoryOrSufix) ? appModuleName + "-" + categoryOrSufix : appModuleName;
	}

	@Override
	public void sendSocialInteraction(AccountType accountType, SocialAction socialAction, String socialTarget) {
		// Social interactions are forwarded without any module prefix.
		helper.sendSocialInteraction(accountType, socialAction, socialTarget);
	}
	
	@Override
	public Boolean hasCommonCustomDimension(String dimensionName) {
		return helper.hasCommonCustomDimension(dimensionName);
	}

	@Override
	public void addCommonCustomDimension(String dimensionName, String dimension) {
		// Common dimensions live on the shared helper, so a dimension added through one module's
		// wrapper is not scoped to that module.
		helper.addCommonCustomDimension(dimensionName, dimension);
	}

	@Override
	public Boolean isEnabled() {
		return helper.isEnabled();
	}

	@Override
	public void setUserId(String id) {
		
		// With no account API the call is silently ignored. Otherwise any module that is not the
		// account module gets UnexpectedException, and the id is never forwarded.
		if (AccountApi.isAvailable()) {
			if (!AccountApi.get().isAccountModule(appModuleName)) {
				throw new UnexpectedException("Invalid appModule: " + appModuleName);
			}
			
			helper.setUserId(id);
		}
	}

}
