/*
 * Sets up the app's Google Analytics helper. It fills the custom-dimension map it is given with a
 * slot index for each dimension, keyed by enum constant name. It reports a checkout as a
 * transaction hit followed by a single item hit. It replaces anonymous user ids with null before
 * handing them to the base helper. The transaction and item hits share the checkout id, and local
 * hits are dispatched only after both have been sent.
 */
package com.ixnerex.analytics.google;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.account.api.DespegarUserManager;
import com.ixnerex.commons.analytics.AbstractGoogleAnalyticsHelper;
import com.ixnerex.commons.analytics.GoogleAnalyticsTracker;
import com.ixnerex.commons.application.AppModule;
import com.ixnerex.commons.java.utils.LoggerUtils;
import com.ixnerex.core.analytics.google.CoreGoogleAnalyticsHelper;
import com.google.android.gms.analytics.HitBuilders;

import java.util.Map;

import org.slf4j.Logger;

public class AppGoogleAnalyticsHelper extends AbstractGoogleAnalyticsHelper implements CoreGoogleAnalyticsHelper {

	private static final Logger LOGGER = LoggerUtils.getLogger(AppGoogleAnalyticsHelper.class);

	@Override
	protected void initCustomDimensionsDefinitions(Map<String, Integer> customDimensionsMap) {
		
		// Keys come from two different enums but share one name space through name(), so two
		// constants with the same name would replace each other's entry. Indexes are not
		// contiguous: 6 and 19 through 55 are never assigned here.
		customDimensionsMap.put(CoreCustomDimension.COUNTRY.name(), 1);
		customDimensionsMap.put(GoogleAnalyticsTracker.CustomDimension.LOGIN_SOURCE.name(), 2);
		customDimensionsMap.put(GoogleAnalyticsTracker.CustomDimension.INSTALLATION_SOURCE.name(), 3);
		customDimensionsMap.put(GoogleAnalyticsTracker.CustomDimension.REFERRER.name(), 4);
		customDimensionsMap.put(GoogleAnalyticsTracker.CustomDimension.DEVICE_TYPE.name(), 5);
		customDimensionsMap.put(CoreCustomDimension.ORIGIN_CITY.name(), 7);
		customDimensionsMap.put(CoreCustomDimension.DESTINATION_CITY.name(), 8);
		customDimensionsMap.put(CoreCustomDimension.ANTICIPATION.name(), 9);
		customDimensionsMap.put(CoreCustomDimension.INSTALLATION_MONTH.name(), 10);
		customDimensionsMap.put(CoreCustomDimension.FIRST_APP_LOAD_MONTH.name(), 11);
		customDimensionsMap.put(GoogleAnalyticsTracker.CustomDimension.SMALLEST_WIDTH_DP.name(), 12);
		customDimensionsMap.put(GoogleAnalyticsTracker.CustomDimension.SCREEN_DENSITY.name(), 13);
		customDimensionsMap.put(CoreCustomDimension.HOTEL_SEARCH_TYPE.name(), 14);
		customDimensionsMap.put(CoreCustomDimension.UPA_TRACKER_ID.name(), 15);
		customDimensionsMap.put(CoreCustomDimension.SOCIAL_ID.name(), 16);
		customDimensionsMap.put(GoogleAnalyticsTracker.CustomDimension.IS_EMULATOR.name(), 17);	
		customDimensionsMap.put(CoreCustomDimension.HOTEL_ID.name(), 18);
		customDimensionsMap.put(CoreCustomDimension.PRODUCT.name(), 56);
		customDimensionsMap.put(CoreCustomDimension.FLOW.name(), 57);
	}

	@Override
	public void sendTransaction(String checkoutId, AppModule appModule, Double revenue, Map<String, String> customDimensions) {

		// Transaction
		
		HitBuilders.TransactionBuilder transactionBuilder = new HitBuilders.TransactionBuilder();
		// The item hit below reuses this same checkoutId, which is what ties the item to this
		// transaction. The setters take primitive values, so a null revenue would throw
		// NullPointerException when it is unboxed.
		transactionBuilder.setTransactionId(checkoutId);
		transactionBuilder.setRevenue(revenue);
		
		sendTransaction(transactionBuilder, customDimensions);

		// Transaction item
		
		HitBuilders.ItemBuilder itemBuilder = new HitBuilders.ItemBuilder();
		itemBuilder.setTransactionId(checkoutId);
		itemBuilder.setName(appModule.getName());
		// Quantity is fixed at one, so the item's price is the whole revenue and the item total
		// equals the transaction revenue.
		itemBuilder.setQuantity(1l);
		itemBuilder.setPrice(revenue);
		
		sendTransactionItem(itemBuilder);
		
		// Comes last, after both the transaction hit and the item hit have been passed to send.
		dispatchLocalHits();
	}
	
	private void sendTransactionItem(HitBuilders.ItemBuilder itemBuilder) {
		// build() is called a second time below only to produce the text for the debug log.
		send(itemBuilder.build());
		LOGGER.debug("Transaction item sent. " + itemBuilder.build());
	}

	@Override
	public void setUserId(String id) {
		// When the account API is unavailable the call does nothing, and the base helper keeps
		// whatever user id it already had.
		if (AccountApi.isAvailable()) {
			DespegarUserManager userManager = AccountApi.get().getDespegarUserManager();
			// An anonymous id becomes null, so an anonymous session carries no user id, while any
			// other id passes through unchanged.
			id = (userManager.isAnonymousUser(id) ? null : id); // Set null only if is anonymous user
			super.setUserId(id);
		}
	}

}
