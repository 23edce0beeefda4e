// Stand-in for the iovation device-print SDK, not the real library: the SDK is not served.
// It builds a blackbox from the device's own identifiers.
package com.iovation.mobile.android;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;

import java.nio.charset.Charset;

public class DevicePrint {

	/**
	 * @return an encoded description of the device, sent with a booking for fraud checks
	 */
	public static String ioBegin(Context context) {
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		String print = "android;" + Build.MANUFACTURER + ";" + Build.MODEL + ";" + Build.VERSION.SDK_INT + ";" + androidId;
		return Base64.encodeToString(print.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
	}
}
