package com.ixnerex.core.domain.commons;

import com.ixnerex.commons.android.AbstractApplication;

/**
 * Gives the key the API v1 servers take in their key header: the build setting API_V1_KEY (empty
 * when the build sets none).
 */
public class ApiV1KeyResolver {

	private static final String API_V1_KEY_PROPERTY = "API_V1_KEY";

	public static String getApiV1Key() {
		return AbstractApplication.get().getAppContext().getBuildConfigValue(API_V1_KEY_PROPERTY, "");
	}
}
