/*
 * Static helpers that read device, platform, telephony and connectivity facts through the
 * application context returned by AbstractApplication.get(). That application must therefore exist
 * before any call that uses the context. Telephony and connectivity lookups return null rather
 * than fail when the service, network or operator data is missing. Version details come from
 * Build, and a few view helpers are also included.
 */
package com.ixnerex.commons.android.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ScrollView;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.utils.AppUtils;

/**
 * The device, its platform and its network, plus small view helpers.
 */
public class AndroidUtils {

	private static Context getContext() {
		return AbstractApplication.get();
	}

	public static Integer getApiLevel() {
		return Build.VERSION.SDK_INT;
	}

	public static String getPlatformVersion() {
		return Build.VERSION.RELEASE;
	}

	public static Boolean isPreLollipop() {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
	}

	public static Boolean isPreKitkat() {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT;
	}

	public static String getDeviceManufacturer() {
		return Build.MANUFACTURER;
	}

	public static String getDeviceModel() {
		return Build.MODEL;
	}

	public static String getDeviceName() {
		String manufacturer = getDeviceManufacturer();
		String model = getDeviceModel();
		// The check is case-sensitive. For example, manufacturer "Acme" with model "Acme X1" gives
		// "Acme X1", while model "X1" also gives "Acme X1".
		return model.startsWith(manufacturer) ? model : manufacturer + " " + model;
	}

	/**
	 * @return "tablet" on a screen of 7" or more, else "phone"
	 */
	public static String getDeviceType() {
		return ScreenUtils.is7InchesOrLarger() ? "tablet" : "phone";
	}

	/**
	 * @return an id of this device that stays the same for the app
	 */
	public static String getDeviceUUID() {
		return Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getPackageName() {
		return getContext().getPackageName();
	}

	public static Integer getVersionCode() {
		return AppUtils.getVersionCode();
	}

	public static String getVersionName() {
		return AppUtils.getVersionName();
	}

	private static TelephonyManager getTelephonyManager() {
		return (TelephonyManager)getContext().getSystemService(Context.TELEPHONY_SERVICE);
	}

	public static String getSimOperatorName() {
		TelephonyManager telephonyManager = getTelephonyManager();
		return telephonyManager != null ? telephonyManager.getSimOperatorName() : null;
	}

	private static String getNetworkOperator() {
		TelephonyManager telephonyManager = getTelephonyManager();
		String operator = telephonyManager != null ? telephonyManager.getNetworkOperator() : null;
		// The operator string is the MCC followed by the MNC. Requiring more than 3 characters
		// ensures both parts are present, e.g. "310260" splits into 310 and 260.
		return operator != null && operator.length() > 3 ? operator : null;
	}

	/**
	 * @return the mobile country code of the network, or null
	 */
	public static Integer getMCC() {
		String operator = getNetworkOperator();
		return operator != null ? parseCode(operator.substring(0, 3)) : null;
	}

	/**
	 * @return the mobile network code of the network, or null
	 */
	public static Integer getMNC() {
		String operator = getNetworkOperator();
		// Everything after the 3 MCC digits, which is 2 or 3 digits.
		return operator != null ? parseCode(operator.substring(3)) : null;
	}

	private static Integer parseCode(String code) {
		try {
			// A non-numeric code yields null instead of propagating the exception.
			return Integer.valueOf(code);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static NetworkInfo getActiveNetworkInfo() {
		ConnectivityManager connectivityManager = (ConnectivityManager)getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo() is null when there is no default network, which both callers
		// treat as offline.
		return connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
	}

	public static Boolean isNetworkConnected() {
		NetworkInfo networkInfo = getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}

	/**
	 * @return the type of the active network (e.g. WIFI, MOBILE), or null when offline
	 */
	public static String getNetworkTypeName() {
		NetworkInfo networkInfo = getActiveNetworkInfo();
		return networkInfo != null ? networkInfo.getTypeName() : null;
	}

	public static void hideSoftInput(View view) {
		AppUtils.hideSoftInput(view);
	}

	public static void scrollToBottom(final ScrollView scrollView) {
		// Posting defers the scroll until after the current UI-thread work. Children added just
		// before are then laid out, and the scroll reaches the real bottom.
		scrollView.post(new Runnable() {
			@Override
			public void run() {
				scrollView.fullScroll(View.FOCUS_DOWN);
			}
		});
	}
}
