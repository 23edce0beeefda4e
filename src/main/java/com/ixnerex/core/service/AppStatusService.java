/*
 * Keeps a process-wide copy of the remote app status (maintenance, app and product updates,
 * feature flags) in static fields and refreshes it in a background worker.
 * verifyRemoteConfiguration checks whether a refresh is due. If it is, it starts the worker, whose
 * doExecute fetches the status and resets the polling interval; if not, it only broadcasts. Both
 * paths end with a local REMOTE_CONFIGURATION broadcast to receivers registered through
 * listenRemoteConfigurationBroadcast. The query methods use the status only when it matches the
 * current site's country code; otherwise they return empty lists, null, false or the caller's
 * default.
 */
package com.ixnerex.core.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.collections.Maps;
import com.ixnerex.commons.java.http.cache.CachingStrategy;
import com.ixnerex.commons.java.utils.LoggerUtils;
import com.ixnerex.commons.service.WorkerService;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.AppStatus;
import com.ixnerex.core.domain.configuration.AppStatus.AppUpdate;
import com.ixnerex.core.domain.configuration.AppStatus.MaintenanceItem;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;

public class AppStatusService extends WorkerService {

	private static final long			DEFAULT_POLLING_FREQUENCY	= 60 * 60 * 1000;		// check every hour normally
	private static final long			HIGH_POLLING_FREQUENCY		= 5 * 60 * 1000;		// check every 5 minutes while under maintenance

	private static final Logger			LOGGER						= LoggerUtils.getLogger(AppStatusService.class);

	/**
	 * Null until a fetch succeeds. Readers copy it into a local first, so the country check and
	 * the data they then read come from the same object even if a refresh swaps it.
	 */
	private static volatile AppStatus	appStatus;
	private static volatile boolean		appUpdateLater;
	private static volatile long		currentPollingFrecuency		= DEFAULT_POLLING_FREQUENCY;
	/**
	 * elapsedRealtime of the last successful network fetch; zero means a refresh is due at once.
	 */
	private static volatile long		lastUpdateTime				= 0;

	private static volatile Map<ProductType, Boolean>	productUpdateLater = Maps.newHashMap();
	private static String				REMOTE_CONFIGURATION_ACTION	= "com.ixnerex.intent.action.REMOTE_CONFIGURATION";

	/**
	 * On the first run the cached copy is loaded before the network call, so listeners get data
	 * without waiting for the network.
	 */
	private static boolean				firstTime					= true;

	@Override
	protected void doExecute(final Intent intent) {
		String countryCode = CoreAndroidApplication.get().getSite();
		if (isTimeToUpate(countryCode)) {
			final MobileToolsApiService mobileToolsApiService = new MobileToolsApiService();
			if (firstTime) {
				try {
					appStatus = mobileToolsApiService.getAppStatus(CachingStrategy.CACHE_ONLY);
				} catch (Exception e) {
					AbstractApplication.get().getExceptionHandler().logHandledException(e);
				}
				firstTime = false;
				// The early broadcast is sent only if the cached status belongs to the current
				// site; otherwise listeners wait for the network result.
				if (AppStatus.matchesCountryCode(appStatus, countryCode)) {
					sendRemoteConfigurationBroadcast();
				}
			}
			try {
				// lastUpdateTime and the interval change only on success, so after a failed fetch
				// a refresh that was due stays due for the next check.
				appStatus = mobileToolsApiService.getAppStatus(CachingStrategy.NO_CACHE);
				lastUpdateTime = SystemClock.elapsedRealtime();
				upatePollingFrecuency();
			} catch (Exception e) {
				AbstractApplication.get().getExceptionHandler().logHandledException(e);
			}
		}
		// Sent at the end of each execution, whether or not a fetch ran or succeeded, so listeners
		// re-read whatever status is held.
		sendRemoteConfigurationBroadcast();
	}

	private static void sendRemoteConfigurationBroadcast() {
		final Intent intent = new Intent(REMOTE_CONFIGURATION_ACTION);
		LocalBroadcastManager.getInstance(CoreAndroidApplication.get()).sendBroadcast(intent);
	}

	public static void listenRemoteConfigurationBroadcast(final BroadcastReceiver broadcastReceiver) {
		LocalBroadcastManager.getInstance(CoreAndroidApplication.get()).registerReceiver(broadcastReceiver, new IntentFilter(REMOTE_CONFIGURATION_ACTION));
	}

	private static void runIntentInService(final Context context) {
		final Intent intent = new Intent();
		WorkerService.runIntentInService(context, intent, AppStatusService.class, false);
	}

	public static boolean isUnderMaintenance() {
		return !getUnderMaintenanceProducts().isEmpty();
	}

	public static boolean isForceUpdateRequired() {
		final AppUpdate appUpdate = getAppUpdateStatus();
		// True if either force flag is set; false when there is no update info for the current
		// site.
		return appUpdate != null ? appUpdate.isForceUpdate() || appUpdate.isForceOnAppStartUpdate() : false;
	}

	public static List<MaintenanceItem> getUnderMaintenanceItems() {
		final AppStatus localAppStatus = appStatus;
		return AppStatus.matchesCountryCode(localAppStatus, CoreAndroidApplication.get().getSite()) && localAppStatus.hasMaintenanceItems() ? localAppStatus
				.getMaintenanceItems() : Collections.<MaintenanceItem> emptyList();
	}

	public static List<ProductType> getUnderMaintenanceProducts() {
		final AppStatus localAppStatus = appStatus;
		return AppStatus.matchesCountryCode(localAppStatus, CoreAndroidApplication.get().getSite()) && localAppStatus.hasMaintenanceItems() ? localAppStatus
				.getUnderMaintenanceProducts() : Collections.<ProductType> emptyList();
	}

	public static AppUpdate getAppUpdateStatus() {
		AppUpdate appUdate = null;
		final AppStatus localAppStatus = appStatus;
		if (AppStatus.matchesCountryCode(localAppStatus, CoreAndroidApplication.get().getSite())) {
			appUdate = localAppStatus.getAppUpdate();
		}
		return appUdate;
	}

	/**
	 * Forced updates win over suggested ones, and within each group the first matching item in
	 * server order wins. Example: related items [suggested A, forced B, forced C] give B. Items
	 * that are neither forced nor suggested are logged as warnings and skipped. Returns null when
	 * nothing matches or the list is null.
	 */
	public static AppUpdate getProductUpdateStatus(final List<ProductType> relatedProductTypes) {
		AppUpdate productUpdateResult = null;
		final AppStatus localAppStatus = appStatus;
		if (relatedProductTypes != null && AppStatus.matchesCountryCode(localAppStatus, CoreAndroidApplication.get().getSite()) && localAppStatus.hasProductsUpdateItems()) {
			final List<AppUpdate> suggestedProductUpdateList = Lists.newArrayList();
			final List<AppUpdate> forcedProductUpdateList = Lists.newArrayList();
			for (final AppUpdate productUpdate : localAppStatus.getProductsUpdateItems()) {
				if (relatedProductTypes.contains(productUpdate.getProductType())) {
					if (productUpdate.isForceUpdate()) {
						forcedProductUpdateList.add(productUpdate);
					} else {
						if (productUpdate.isSuggestedUpdate()) {
							suggestedProductUpdateList.add(productUpdate);
						} else {
							CoreAndroidApplication.get().getExceptionHandler().logWarningException("UpdateType = " + productUpdate.getUpdateType() + " not supported.");
						}
					}
				}
			}
			if (!forcedProductUpdateList.isEmpty()) {
				productUpdateResult = forcedProductUpdateList.get(0);
			} else if (!suggestedProductUpdateList.isEmpty()) {
				productUpdateResult = suggestedProductUpdateList.get(0);
			}
		}
		return productUpdateResult;
	}

	public static void verifyRemoteConfiguration() {
		final String countryCode = CoreAndroidApplication.get().getSite();
		final boolean isTimeToUpate = isTimeToUpate(countryCode);
		LOGGER.debug("verifyRemoteConfiguration() countryCode=" + countryCode + " currentPollingFrecuency=" + currentPollingFrecuency + " isTimeToUpate=" + isTimeToUpate);
		if (isTimeToUpate) {
			runIntentInService(CoreAndroidApplication.get());
		} else {
			sendRemoteConfigurationBroadcast();
		}
	}

	private static boolean isTimeToUpate(final String countryCode) {
		// Due when the country code is known and there was never a successful fetch, the interval
		// has passed, or the held status belongs to another site. Example: 70 minutes after a
		// fetch at the hourly interval gives true; during maintenance the 5-minute interval makes
		// 6 minutes enough.
		return countryCode != null && (lastUpdateTime <= 0 || SystemClock.elapsedRealtime() - lastUpdateTime > currentPollingFrecuency || !AppStatus.matchesCountryCode(appStatus, countryCode));
	}

	public static void onServerError() {
		// Resetting to zero makes the next isTimeToUpate check true, so the following verify
		// starts a fetch.
		lastUpdateTime = 0;
	}

	private static void changeToHighPollingFrecuency() {
		currentPollingFrecuency = HIGH_POLLING_FREQUENCY;
	}

	private static void changeToDefaultPollingFrecuency() {
		currentPollingFrecuency = DEFAULT_POLLING_FREQUENCY;
	}

	private static void upatePollingFrecuency() {
		// Uses the status just fetched, so maintenance switches to 5-minute polling and its end
		// returns to hourly polling.
		if (isUnderMaintenance()) {
			changeToHighPollingFrecuency();
		} else {
			changeToDefaultPollingFrecuency();
		}
	}

	public static boolean isProductUnderMaintenance(final ProductType product) {
		final List<ProductType> underMaintenanceProducts = getUnderMaintenanceProducts();
		return underMaintenanceProducts.contains(product);
	}
	
	/**
	 * Product updates keep one "later" flag per product type, defaulting to false when none is
	 * set; the app update keeps a single flag. Both are held only in memory.
	 */
	public static boolean isUpdateLater(final AppUpdate appUpdate) {
		return appUpdate.isProductUpdate() ? 
				productUpdateLater.containsKey(appUpdate.getProductType()) ? productUpdateLater.get(appUpdate.getProductType()) : false 
				: appUpdateLater;
	}
	
	public static void setUpdateLater(final AppUpdate appUpdate, final boolean updateLater) {
		if (appUpdate.isProductUpdate()) {
			productUpdateLater.put(appUpdate.getProductType(), updateLater);
		} else {
			appUpdateLater = updateLater;
		}
	}

	/**
	 * Falls back to defaultValue when there is no status for the current site.
	 */
	public static boolean isFeatureEnabled(final String feature, final boolean defaultValue) {
		final AppStatus localAppStatus = appStatus;
		return AppStatus.matchesCountryCode(localAppStatus, CoreAndroidApplication.get().getSite()) ? localAppStatus.isFeatureEnabled(feature, defaultValue) : defaultValue;
	}
}
