package com.ixnerex.commons.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.context.BuildConfigUtils;

/**
 * The app's identity (application id, version) and keyboard helpers.
 */
public class AppUtils {

	public static String getApplicationId() {
		return AbstractApplication.get().getPackageName();
	}

	/**
	 * @return the application id of the release build (the one published in the store)
	 */
	public static String getReleaseApplicationId() {
		String applicationId = BuildConfigUtils.getBuildConfigString("APPLICATION_ID");
		return applicationId != null ? applicationId : getApplicationId();
	}

	private static PackageInfo getPackageInfo() {
		Context context = AbstractApplication.get();
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	public static Integer getVersionCode() {
		return getPackageInfo().versionCode;
	}

	public static String getVersionName() {
		return getPackageInfo().versionName;
	}

	/**
	 * Hides the soft keyboard shown for the window of the given view.
	 */
	public static void hideSoftInput(View view) {
		if (view != null) {
			InputMethodManager inputMethodManager = (InputMethodManager)view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
