/*
 * Extends the core tracker with app-level tracking. On application create it sets the user id. On
 * each activity start it adds login source, social id and country as common dimensions. It also
 * adds installation month and UPA tracker id to a screen view until one of them has been sent.
 * Configuration and forced-update actions become events under two fixed categories. The only state
 * it keeps is the one-time flag, which holds for the lifetime of this tracker instance.
 */
package com.ixnerex.analytics.google;

import android.content.Context;
import android.net.Uri;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.analytics.AppAnalyticsTracker;
import com.ixnerex.commons.analytics.AbstractGoogleAnalyticsHelper;
import com.ixnerex.commons.analytics.AccountType;
import com.ixnerex.commons.analytics.GoogleAnalyticsTracker;
import com.ixnerex.commons.android.utils.SharedPreferencesUtils;
import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.analytics.google.CoreGoogleAnalyticsHelper;
import com.ixnerex.core.analytics.google.v2.CoreGoogleAnalyticsTracker;
import com.ixnerex.core.analytics.upa.UpaContext;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.AppStatus;
import com.ixnerex.core.domain.configuration.CountryType;
import com.google.android.gms.analytics.HitBuilders;

public class AppGoogleAnalyticsTracker extends CoreGoogleAnalyticsTracker implements AppAnalyticsTracker {

	private static final String CONFIGURATION_CATEGORY = "configuration";
	private static final String FORCED_UPDATE_CATEGORY = "forcedUpdate";
	
	/**
	 * Starts false and becomes true after the first screen view that carries the installation
	 * month or the UPA tracker id. Nothing resets it.
	 */
	private Boolean firstAppLoadingTrackingSent = false;
	
	public AppGoogleAnalyticsTracker(AbstractGoogleAnalyticsHelper googleAnalyticsHelper) {
		super(googleAnalyticsHelper);
	}

	@Override
	public void onApplicationCreate(Context context) {
		super.onApplicationCreate(context);

		// Runs after the base onApplicationCreate. When the account API is unavailable no user id
		// is set here.
		if (AccountApi.isAvailable()) {
			String userId = AccountApi.get().getDespegarUserManager().getCurrentUser().getId();
			getHelper().setUserId(userId);
		}
	}
	
	@Override
	protected void onActivityStartTrack(HitBuilders.ScreenViewBuilder screenViewBuilder, Object activity) {
		super.onActivityStartTrack(screenViewBuilder, activity);
		
		if (AccountApi.isAvailable()) {
			AccountType loginSource = AccountApi.get().getDespegarUserManager().getSocialNetworkLoggedSource();
			// These two dimensions are refreshed on every activity start, so a login or logout is
			// picked up at the next screen.
			addCommonCustomDimension(GoogleAnalyticsTracker.CustomDimension.LOGIN_SOURCE.name(), loginSource.getFriendlyName());
	
			String socialId = AccountApi.get().getDespegarUserManager().getCurrentUser().getId();
			// A user id of "0" is treated as having no user and is stored as null.
			addCommonCustomDimension(CoreGoogleAnalyticsHelper.CoreCustomDimension.SOCIAL_ID.name(), "0".equals(socialId) ? null : socialId);
		}
		
		// The site is only a fallback: once COUNTRY is set, whether here or by trackCountryChanged
		// or trackCountryPicked, the site is not read again.
		if (!hasCommonCustomDimension(CoreGoogleAnalyticsHelper.CoreCustomDimension.COUNTRY.name())) {
			String site = CoreAndroidApplication.get().getSite();
			if (site != null) {
				addCommonCustomDimension(CoreGoogleAnalyticsHelper.CoreCustomDimension.COUNTRY.name(), site);
			}
		}
		
		// Unlike the common dimensions above, these go only onto this screenViewBuilder. Either
		// value being present sets the flag. If the timestamp exists but the UPA id is still null,
		// the UPA id is never added later. If neither value exists, the next activity start tries
		// again.
		if (!firstAppLoadingTrackingSent) {
			Long installationTimestamp = SharedPreferencesUtils.loadPreferenceAsLong("installationTimestamp");
			if (installationTimestamp != null) {
				// Formatted as year and month with a hyphen between them, so every day of a month
				// maps to the same value.
				String installationMonth = DateUtils.format(DateUtils.getDate(installationTimestamp),"yyyy-MM");
				addCustomDimension(screenViewBuilder, CoreGoogleAnalyticsHelper.CoreCustomDimension.INSTALLATION_MONTH.name(), installationMonth);
				firstAppLoadingTrackingSent = true;
			}
			
			String upaTrackerId = UpaContext.get().getSafeUpaTrackerId();
			if (upaTrackerId != null) {
				addCustomDimension(screenViewBuilder, CoreGoogleAnalyticsHelper.CoreCustomDimension.UPA_TRACKER_ID.name(), upaTrackerId);
				firstAppLoadingTrackingSent = true;
			}
		}		
	}

	@Override
	public void trackCountryChanged(CountryType countryType) {
		// Overwrites any earlier country, including one taken from the site, and the event label
		// uses the same country code.
		addCommonCustomDimension(CoreGoogleAnalyticsHelper.CoreCustomDimension.COUNTRY.name(), countryType.getCountryCode());

		sendEvent(CONFIGURATION_CATEGORY, "changeCountry", countryType.getCountryCode());
	}

	/**
	 * @deprecated saca esto
	 * */
	@Override
	@Deprecated
	public void trackUriOpen(Uri uri, String uriType, String screenName) {
		// uriType becomes the event category and screenName the label.
		sendEvent(uriType, "open", screenName);
	}

	@Override
	public void trackCountryPicked(CountryType countryType) {
		addCommonCustomDimension(CoreGoogleAnalyticsHelper.CoreCustomDimension.COUNTRY.name(), countryType.getCountryCode());
		
		sendEvent(CONFIGURATION_CATEGORY, "countryPicked", countryType.getCountryCode());
	}

	@Override
	public void trackForcedUpdateShow(AppStatus.UpdateType updateType, ProductType productType) {
		// All forced-update events share one category and differ only by action. The label records
		// the update type and, if there is one, the product.
		sendEvent(FORCED_UPDATE_CATEGORY, "show", buildForcedUpdateLabel(updateType, productType));
	}

	@Override
	public void trackForcedUpdateCancelAction(AppStatus.UpdateType updateType, ProductType productType) {
		sendEvent(FORCED_UPDATE_CATEGORY, "cancel", buildForcedUpdateLabel(updateType, productType));
	}

	@Override
	public void trackForceUpdateGoToHomeAction(AppStatus.UpdateType updateType, ProductType productType) {
		sendEvent(FORCED_UPDATE_CATEGORY, "goToHome", buildForcedUpdateLabel(updateType, productType));
	}

	@Override
	public void trackForcedUpdateRememberLaterAction(AppStatus.UpdateType updateType, ProductType productType) {
		sendEvent(FORCED_UPDATE_CATEGORY, "rememberLater", buildForcedUpdateLabel(updateType, productType));
	}

	@Override
	public void trackForcedUpdateDownloadAction(AppStatus.UpdateType updateType, ProductType productType) {
		sendEvent(FORCED_UPDATE_CATEGORY, "update", buildForcedUpdateLabel(updateType, productType));
	}
	
	private String buildForcedUpdateLabel(AppStatus.UpdateType updateType, ProductType productType) {
		
		// updateType must not be null. For example, an update type named ABC with a product whose
		// string form is XYZ gives "abc-xyz". With no product it gives just "abc".
		String updateTypeAsString = productType != null ? updateType.name() + "-" + productType : updateType.name();
		return updateTypeAsString.toLowerCase();
	}

}
