/*
 * Builds the parenthesised parameter block of a User-Agent string: device name, platform version,
 * language tag, app version, screen type, installation source and, when available, an analytics
 * tracker id, joined by "; ".
 */
package com.ixnerex.service;

import com.ixnerex.AppLibApplication;
import com.ixnerex.core.analytics.upa.UpaContext;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.utils.AndroidUtils;
import com.ixnerex.commons.android.utils.SharedPreferencesUtils;
import com.ixnerex.commons.utils.Sanitizer;

public class UserAgentGenerator {

	private static String DESPEGAR_APP = "Despegar App";
	private static String CPU_ANDROID = "CPU Android";
	private static String SCREEN_SIZE = "Screen Size";

	/**
	 * Example: countryCode "AR" on the non pt-br branch gives "es-ar"; countryCode must be
	 * non-null there because toLowerCase is called on it.
	 */
	public static String buildUserAgentParameters(String countryCode) {
		String installationSource = SharedPreferencesUtils.loadPreference("installationSource");
		StringBuilder builder = new StringBuilder();
		builder.append('(');
		builder.append(Sanitizer.plainString(AndroidUtils.getDeviceName()));
		builder.append("; " + CPU_ANDROID + " ");
		builder.append(AndroidUtils.getPlatformVersion());
		builder.append("; ");
		// The app-context flag checked here selects the fixed pt-br tag and ignores countryCode.
		if (AppLibApplication.get().getAppContext().isDecolar()) {
			builder.append("pt-br"); // Decolar uses portuguese
		} else {
			builder.append("es-");
			builder.append(countryCode.toLowerCase());
		}
		builder.append("; " + DESPEGAR_APP + " ");
		builder.append(AndroidUtils.getVersionName());
		builder.append("; " + SCREEN_SIZE + " ");
		builder.append(AndroidUtils.getDeviceType());
		// installationSource is concatenated as loaded, so a null value would appear as the text
		// null.
		builder.append("; " + installationSource);

		// Any failure reading the tracker id is logged and swallowed, so the string is still built
		// and closed with ')'.
		try {
			String upaTrackerId = UpaContext.get().getUpaTrackerId();
			if (upaTrackerId != null) {
				builder.append("; " + upaTrackerId);
			}
		} catch (Exception e) {
			AbstractApplication.get().getExceptionHandler().logHandledException(e);
		}

		builder.append(')');
		return builder.toString();
	}
}
