package com.ixnerex.packages.analytics.adjust;

/**
 * Content ids of package events, built like the flight ones: site, origin and destination joined
 * with underscores.
 */
public class PackagesAdjustUtils {

	public static String getPackagesContentIds(String site, String origin, String destination) {
		StringBuilder strBuilder = new StringBuilder();
		strBuilder.append(site).append("_").append(origin).append("_").append(destination);
		return strBuilder.toString();
	}
}
