package com.ixnerex.commons.android.utils;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.ixnerex.commons.android.AbstractApplication;

/**
 * Checks on intents.
 */
public class IntentUtils {

	/**
	 * @return whether some activity on the device can handle the intent
	 */
	public static Boolean isIntentAvailable(Intent intent) {
		PackageManager packageManager = AbstractApplication.get().getPackageManager();
		return !packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
	}
}
