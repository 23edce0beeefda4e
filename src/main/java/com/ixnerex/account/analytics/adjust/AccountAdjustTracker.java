/*
 * Sends account login events to the Adjust SDK through an injected AdjustHelper, which also
 * decides whether tracking is enabled. trackLogin builds one event, tags it with source, date and
 * caller parameters, then hands it to the helper. The event token comes from the nested enum and
 * is chosen per app brand at call time.
 */
package com.ixnerex.account.analytics.adjust;

import com.adjust.sdk.AdjustEvent;
import com.ixnerex.account.analytics.AccountDefaultAnalyticsTracker;
import com.ixnerex.account.utils.AccountDateUtils;
import com.ixnerex.commons.analytics.AccountType;
import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.analytics.adjust.AdjustHelper;

import java.util.Map;

public class AccountAdjustTracker extends AccountDefaultAnalyticsTracker {
	
	private static final String SOURCE_PARAMETER = "source";
	private static final String DATE_PARAMETER = "date";
	public static final String SOCIAL_ID_PARAMETER = "socialID";
	private AdjustHelper adjustHelper;
	
	public AccountAdjustTracker(AdjustHelper adjustHelper) {
		this.adjustHelper = adjustHelper;
	}

	@Override
	public Boolean isEnabled() {
		return adjustHelper.isEnabled();
	}

	@Override
	public void trackLogin(AccountType type, String userId, Map<String, String> customParameters) {
		
		AdjustEvent adjustEvent = adjustHelper.createAdjustEvent(AccountAdjustEventName.EVENT_USER_LOGIN.getToken());
		adjustHelper.addParameter(adjustEvent, SOURCE_PARAMETER, type.getFriendlyName());
		adjustHelper.addParameter(adjustEvent, DATE_PARAMETER, AccountDateUtils.formatAdjustDate(DateUtils.now()));
		// customParameters is iterated directly, so callers pass an empty map rather than null;
		// its entries are added after source and date.
		for(Map.Entry<String, String> entry : customParameters.entrySet()) {
			adjustHelper.addParameter(adjustEvent, entry.getKey() ,entry.getValue());
		}
		adjustHelper.trackEvent(adjustEvent);
	}
	
	public enum AccountAdjustEventName {
		EVENT_USER_LOGIN("YOUR_EVENT_TOKEN_A", "YOUR_EVENT_TOKEN_B");

		private String despegarEventToken;
		private String decolarEventToken;

		private AccountAdjustEventName(String despegarEventToken, String decolarEventToken) {
			this.despegarEventToken = despegarEventToken;
			this.decolarEventToken = decolarEventToken;
		}

		public String getToken() {
			// Chosen again on every call from the app context: when isDecolar() is true this
			// returns the second constructor argument, otherwise the first.
			return CoreAndroidApplication.get().getAppContext().isDecolar() ? this.decolarEventToken : this.despegarEventToken;
		}

	}
}
