/*
 * Keeps the app's remote configuration in static volatile fields and refreshes it from
 * MobileStaticService on a polling schedule. verifyRemoteConfiguration checks whether a refresh is
 * due. If it is, it queues this service; doExecute then fetches the parameters, stores them,
 * recomputes the polling interval and sends the local REMOTE_CONFIGURATION broadcast. If not, it
 * only sends that broadcast. The interval is 30 seconds while any product is under maintenance for
 * the last known country, and one hour otherwise. onServerError zeroes the last-check time so the
 * next verification fetches again.
 */
package com.ixnerex.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.ixnerex.AndroidApplication;
import com.ixnerex.commons.android.utils.SharedPreferencesUtils;
import com.ixnerex.commons.collections.Lists;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.commons.service.WorkerService;
import com.ixnerex.commons.utils.LoggerUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.persistence.SyncMetadata;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.rating.AppRating;
import com.ixnerex.service.MobileStaticService;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;

public class AppVersionService extends WorkerService {

	private static final Logger	LOGGER					= LoggerUtils.getLogger(AppVersionService.class);
	/**
	 * Both intervals are in milliseconds: 30000 is 30 seconds and 3600000 is one hour.
	 */
	private static final long	HIGH_POLLING_FREQUENCY	= 30000;
	private static final long	DEFAULT_POLLING_FREQUENCY = 3600000;

	private static String		REMOTE_CONFIGURATION_ACTION = "com.ixnerex.intent.action.REMOTE_CONFIGURATION";

	public static String		COUNTRY_CODE_EXTRA			= "countryCode";
	
	/**
	 * This is shared by every caller in the process; volatile makes each write visible to other
	 * threads without locking.
	 */
	private volatile static long							currentPollingFrecuency = DEFAULT_POLLING_FREQUENCY;
	private volatile static List<MaintenanceEntry> 			maintenance;
	private volatile static List<InstallationSource> 		installationSources;
	/**
	 * Until a fetch supplies a list, full prices are shown only for hotels in country code CO.
	 */
	private volatile static List<DisplayFullPriceItem>		displayFullPrice = getDefaultDisplayFullPriceItem();
	/**
	 * Zero makes the first check due at once: currentTimeMillis minus 0 far exceeds one hour.
	 */
	private volatile static long 							lastVersionCheck = 0;
	private volatile static String 							lastCountryCode;
	/**
	 * These defaults stay in effect until a fetch returns a non-blank text or a non-null flag.
	 */
	private volatile static String							afipResolution = "Resolución AFIP";
	private volatile static Boolean							afipResolutionEnabled = true;

	private static List<DisplayFullPriceItem> getDefaultDisplayFullPriceItem() {
		List<DisplayFullPriceItem> items = Lists.newArrayList();
		DisplayFullPriceItem displayFullPriceItem = new DisplayFullPriceItem();
		displayFullPriceItem.setCountryCode("CO");
		displayFullPriceItem.setProductType(ProductType.HOTEL.getName());
		items.add(displayFullPriceItem);

		return items;
	}

	@Override
	protected void doExecute(Intent intent) {

		MobileStaticService mobileStaticService = new MobileStaticService();

		// In the development environment (debug build type) nothing is fetched, but the broadcast
		// below still goes out.
		if (!"debug".equals(AndroidApplication.get().getAppContext().getEnvironmentName()) && isTimeToUpate()) {
			AppVersionParameters appVersionParameters = mobileStaticService.getAppVersionParameters();
			// The check time is recorded right after the fetch, before the values are applied, so
			// the next poll is measured from here.
			lastVersionCheck = System.currentTimeMillis();

			updateDataVersion(appVersionParameters.getDataVersion());
			updateAppRating(appVersionParameters.getAppRating());
			// Replaced unconditionally, so a fetch without maintenance entries clears the previous
			// ones.
			maintenance = appVersionParameters.getMaintenance();
			
			if (appVersionParameters.getDisplayFullPrice() != null) {
				displayFullPrice = appVersionParameters.getDisplayFullPrice();
			}
			if (StringUtils.isNotBlank(appVersionParameters.getAfipResolution())) {
				afipResolution = appVersionParameters.getAfipResolution();
			}
			if (appVersionParameters.isAfipResolutionEnabled() != null) {
				afipResolutionEnabled = appVersionParameters.isAfipResolutionEnabled();
			}
			String installationSourceName = SharedPreferencesUtils.loadPreference("installationSource");
			// Only the sources that match the installation source saved in preferences are kept.
			installationSources = appVersionParameters.getInstallationSources(installationSourceName);

			String countryCode = intent.getStringExtra(COUNTRY_CODE_EXTRA);
			// An intent without a country reuses the last known one, so the polling interval is
			// recomputed for the same country.
			if (countryCode == null) {
				countryCode = lastCountryCode;
			}
			lastCountryCode = countryCode;
			upatePollingFrecuency(countryCode);
		}
		// SendBroadcastToLocalReceiver
		sendRemoteConfigurationBroadcast();
	}
	
	/**
	 * The message shows only when the flag is true and the text is not blank. The flag is assigned
	 * only non-null values here, so unboxing it does not fail.
	 */
	public static boolean shouldDisplayAfipMessage() {
		return afipResolutionEnabled && StringUtils.isNotBlank(afipResolution);
	}
	
	public static String getAfipResolution() {
		return afipResolution;
	}
	
	public static boolean isAfipResolutionEnabled() {
		return afipResolutionEnabled;
	}

	private static void updateDataVersion(int dataVersion) {
		Repository<SyncMetadata> syncMetadataRepository = AndroidApplication.getRepository(SyncMetadata.class);
		SyncMetadata syncMetadata = syncMetadataRepository.getUniqueInstance();
		// The repository is written only when setRemoteDataVersion returns true; a missing
		// SyncMetadata skips the update entirely.
		if (syncMetadata != null && syncMetadata.setRemoteDataVersion(dataVersion)) {
			syncMetadataRepository.update(syncMetadata);
		}
	}

	/**
	 * Copies the remote enabled flag and load limits onto the stored rating, creating either side
	 * when absent. A null remote rating therefore writes a fresh AppRating's values over the
	 * stored ones.
	 */
	private static void updateAppRating(AppRating remoteAppRating) {
		if (remoteAppRating == null) {
			remoteAppRating = new AppRating();
		}
		Repository<AppRating> appRatingRepository = AndroidApplication.get().getRepositoryInstance(AppRating.class);
		AppRating storedAppRating = appRatingRepository.getUniqueInstance();
		if (storedAppRating == null) {
			storedAppRating = new AppRating();
		}

		storedAppRating.setRatingEnabled(remoteAppRating.getRatingEnabled());
		storedAppRating.setMaxAppLoads(remoteAppRating.getMaxAppLoads());
		storedAppRating.setMaxProductLoads(remoteAppRating.getMaxProductLoads());

		appRatingRepository.update(storedAppRating);
	}

	private static void sendRemoteConfigurationBroadcast() {
		Intent intent = new Intent(REMOTE_CONFIGURATION_ACTION);
		LocalBroadcastManager localBroadcast = LocalBroadcastManager.getInstance(AndroidApplication.get());
		localBroadcast.sendBroadcast(intent);
	}

	/**
	 * Receivers registered here are called after each doExecute and after each verification that
	 * finds no refresh is due.
	 */
	public static void listenRemoteConfigurationBroadcast(BroadcastReceiver remoteConfigurationBroadcastReceiver) {
		LocalBroadcastManager.getInstance(AndroidApplication.get()).registerReceiver(remoteConfigurationBroadcastReceiver, new IntentFilter(REMOTE_CONFIGURATION_ACTION));
	}

	public static void runIntentInService(Context context, String countryCode) {
		Intent intent = new Intent();
		intent.putExtra(COUNTRY_CODE_EXTRA, countryCode);

		WorkerService.runIntentInService(context, intent, AppVersionService.class, false);
	}

	/**
	 * Returns true at the first item whose country equals countryCode and whose product type
	 * resolves to productType. countryCode must not be null, because equals is called on it.
	 */
	public static boolean shouldShowFullPrice(String countryCode, ProductType productType) {

		boolean show = false;

		for (DisplayFullPriceItem item : displayFullPrice) {
			if (countryCode.equals(item.getCountryCode())) {
				if (ProductType.findByName(item.getProductType()).equals(productType)) {
					show = true;
					break;
				}
			}
		}

		return show;
	}

	/**
	 * A null list counts as no maintenance; any single matching entry is enough to return true.
	 */
	private static boolean isUnderMaintenance(List<MaintenanceEntry> maint, String countryCode, ProductType productType) {
		if (maint != null) {
			for (MaintenanceEntry maintenaceEntry : maint) {
				if (maintenaceEntry.matches(countryCode, productType)) {
					return true;
				}
			}
		}
		return false;
	}

	public static boolean isUnderMaintenance(String countryCode) {
		List<ProductType> underMaintenanceProducts = getUnderMaintenanceProducts(countryCode);

		return !underMaintenanceProducts.isEmpty();
	}
	
	public static List<ProductType> getUnderMaintenanceProducts(String countryCode) {

		List<ProductType> products = new ArrayList<ProductType>();
		
		// A local copy of the volatile field, so the loop below works on one list even if
		// doExecute replaces it meanwhile.
		List<MaintenanceEntry> maint = maintenance;
		if (maint != null) {
			// Every ProductType constant is tested, so the result lists each product with a
			// matching entry, in enum order.
			for (ProductType productType : ProductType.values()) {
				if (isUnderMaintenance(maint, countryCode, productType)) {
					products.add(productType);				
				}
			}			
		} 

		return products;
	}

	public static Boolean isUpdateRequired(String countryCode) {
		if (installationSources != null) {
			// Iterates over a copy so that a concurrent replacement of the field does not disturb
			// the loop.
			for (InstallationSource installationSource : Lists.newArrayList(installationSources)) {
				if (installationSource.isUpdateRequired(countryCode)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * A null country, or one equal to the last, leaves the interval as it is; a new country
	 * recomputes it before the due check.
	 */
	public static void verifyRemoteConfiguration(String countryCode) {
		if (countryCode != null && !countryCode.equals(lastCountryCode)) {
			lastCountryCode = countryCode;
			upatePollingFrecuency(countryCode);
		}

		LOGGER.debug("requireForceUpdate() countryCode={} currentPollingFrecuency={}", countryCode, currentPollingFrecuency);
		if (isTimeToUpate()) {
			AppVersionService.runIntentInService(AndroidApplication.get(), countryCode);
		} else {
			sendRemoteConfigurationBroadcast();
		}
	}

	private static boolean isTimeToUpate() {
		// The comparison is strict: with the one-hour interval, exactly 3600000 ms since the last
		// check is not yet due.
		return (System.currentTimeMillis() - lastVersionCheck) > currentPollingFrecuency;
	}

	public static void onServerError() {
		// Zero makes isTimeToUpate true on the next call, forcing a fetch whatever the interval.
		lastVersionCheck = 0;
	}

	private static void changeToHighPollingFrecuency() {
		currentPollingFrecuency = HIGH_POLLING_FREQUENCY;
	}

	private static void changeToDefaultPollingFrecuency() {
		currentPollingFrecuency = DEFAULT_POLLING_FREQUENCY;
	}

	/**
	 * The interval depends on whether any product for this country is under maintenance, using
	 * whatever maintenance list is stored at the time.
	 */
	private static void upatePollingFrecuency(String countryCode) {
		if (isUnderMaintenance(countryCode)) {
			changeToHighPollingFrecuency();
		} else {
			changeToDefaultPollingFrecuency();
		}
	}

	public static boolean isProductUnderMaintenance(String countryCode, ProductType productType) {
		List<ProductType> products = getUnderMaintenanceProducts(countryCode);
		
		return products.contains(productType);	
	}
}
