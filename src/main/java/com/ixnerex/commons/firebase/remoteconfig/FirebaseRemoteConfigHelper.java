/*
 * Keeps a static, concurrent registry of remote config parameters by key and answers typed values
 * from it. Each getter looks the given parameter up by its key, uses the given parameter itself
 * when nothing is registered under that key, and converts that parameter's default value to a
 * String, Boolean or Long.
 */
package com.ixnerex.commons.firebase.remoteconfig;

import com.ixnerex.commons.java.utils.LoggerUtils;

import org.slf4j.Logger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Values of the remote config parameters that the modules register at start-up. The Firebase
 * Remote Config service is not part of this build, so each parameter answers its default value.
 */
public class FirebaseRemoteConfigHelper {

	private static final Logger LOGGER = LoggerUtils.getLogger(FirebaseRemoteConfigHelper.class);

	private static final Map<String, RemoteConfigParameter> PARAMETERS = new ConcurrentHashMap<>();

	public static void addRemoteConfigParameters(RemoteConfigParameter... remoteConfigParameters) {
		for (RemoteConfigParameter each : remoteConfigParameters) {
			// A later registration with the same key replaces the earlier one.
			PARAMETERS.put(each.getKey(), each);
		}
	}

	private static Object getValue(RemoteConfigParameter remoteConfigParameter) {
		RemoteConfigParameter registered = PARAMETERS.get(remoteConfigParameter.getKey());
		if (registered == null) {
			LOGGER.debug("Remote config parameter not registered: " + remoteConfigParameter.getKey());
			registered = remoteConfigParameter;
		}
		return registered.getDefaultValue();
	}

	public static String getString(RemoteConfigParameter remoteConfigParameter) {
		Object value = getValue(remoteConfigParameter);
		return value != null ? value.toString() : null;
	}

	public static Boolean getBoolean(RemoteConfigParameter remoteConfigParameter) {
		Object value = getValue(remoteConfigParameter);
		// A value that is not a Boolean is parsed from its text, so "TRUE" or "true" gives true,
		// while null or any other text gives false.
		return value instanceof Boolean ? (Boolean)value : value != null && Boolean.parseBoolean(value.toString());
	}

	public static Long getLong(RemoteConfigParameter remoteConfigParameter) {
		Object value = getValue(remoteConfigParameter);
		if (value instanceof Number) {
			return ((Number)value).longValue();
		}
		// Null gives 0, and text that is not a whole number makes Long.valueOf throw
		// NumberFormatException.
		return value != null ? Long.valueOf(value.toString()) : 0L;
	}
}
