package com.ixnerex.commons.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

/**
 * Tells where the intent that opened an activity came from.
 */
public class ReferrerUtils {

	private static final String ANDROID_APP_SCHEME = "android-app";

	/**
	 * @return the referrer of the activity: the package of the app (for an android-app referrer),
	 *         the host of a web referrer, or null when unknown
	 */
	public static String getReferrerCategory(Activity activity) {
		Uri referrer = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
			referrer = activity.getReferrer();
		} else {
			Intent intent = activity.getIntent();
			referrer = intent != null ? (Uri)intent.getParcelableExtra(Intent.EXTRA_REFERRER) : null;
		}
		if (referrer == null) {
			return null;
		}
		return ANDROID_APP_SCHEME.equals(referrer.getScheme()) || referrer.getHost() != null ? referrer.getHost() : referrer.toString();
	}
}
