package com.ixnerex.commons.android.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixnerex.commons.java.utils.LoggerUtils;
import com.ixnerex.commons.utils.AppUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.slf4j.Logger;

import java.lang.reflect.Method;

/**
 * Google Play store links and Google Play services checks.
 */
public class GooglePlayUtils {

	private static final Logger LOGGER = LoggerUtils.getLogger(GooglePlayUtils.class);

	private static final String GOOGLE_PLAY_SERVICES_PACKAGE = "com.google.android.gms";
	private static final String MARKET_DETAILS_URL = "market://details?id=";
	private static final String GOOGLE_PLAY_DETAILS_URL = "https://play.google.com/store/apps/details?id=";
	private static final String ADVERTISING_ID_CLIENT_CLASS = "com.google.android.gms.ads.identifier.AdvertisingIdClient";

	public static Boolean isGooglePlayServicesAvailable(Context context) {
		return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
	}

	public static Intent getAppDetailsIntent(String packageName) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse(MARKET_DETAILS_URL + packageName));
	}

	/**
	 * Opens the store page of the app, in the store app or else in the browser.
	 */
	public static void launchAppDetails(Activity activity, String packageName) {
		try {
			activity.startActivity(getAppDetailsIntent(packageName));
		} catch (ActivityNotFoundException e) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(GOOGLE_PLAY_DETAILS_URL + packageName)));
		}
	}

	public static void launchGooglePlayServicesUpdate(Activity activity) {
		launchAppDetails(activity, GOOGLE_PLAY_SERVICES_PACKAGE);
	}

	/**
	 * @return the store web page of this app
	 */
	public static String getGooglePlayLink() {
		return GOOGLE_PLAY_DETAILS_URL + AppUtils.getReleaseApplicationId();
	}

	/**
	 * Must run on a worker thread.
	 *
	 * @return the advertising id of the device, or null when the Google Play services advertising
	 *         id client is not available or the user limited ad tracking
	 */
	public static String getAdvertisingId(Context context) {
		try {
			Class<?> clientClass = Class.forName(ADVERTISING_ID_CLIENT_CLASS);
			Object info = clientClass.getMethod("getAdvertisingIdInfo", Context.class).invoke(null, context);
			Method isLimitAdTrackingEnabled = info.getClass().getMethod("isLimitAdTrackingEnabled");
			if (Boolean.TRUE.equals(isLimitAdTrackingEnabled.invoke(info))) {
				return null;
			}
			return (String)info.getClass().getMethod("getId").invoke(info);
		} catch (Exception e) {
			LOGGER.debug("The advertising id is not available: " + e);
			return null;
		}
	}
}
