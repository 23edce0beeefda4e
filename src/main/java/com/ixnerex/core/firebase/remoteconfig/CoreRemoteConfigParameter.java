/*
 * Enum implementing RemoteConfigParameter that pairs each remote config key with its default value
 * and a flag saying whether it is also a user property. It declares no constants, so values()
 * returns an empty array.
 */
package com.ixnerex.core.firebase.remoteconfig;

import com.ixnerex.commons.firebase.remoteconfig.RemoteConfigParameter;

public enum CoreRemoteConfigParameter implements RemoteConfigParameter {

	;

	private String key;
	private Object defaultValue;
	private Boolean isUserProperty;

	/**
	 * The two-argument form sets isUserProperty to false.
	 */
	private CoreRemoteConfigParameter(String key, Object defaultValue) {
		this(key, defaultValue, false);
	}

	private CoreRemoteConfigParameter(String key, Object defaultValue, Boolean isUserProperty) {
		this.key = key;
		this.defaultValue = defaultValue;
		this.isUserProperty = isUserProperty;
	}

	public String getKey() {
		return key;
	}

	public Object getDefaultValue() {
		return defaultValue;
	}

	public Boolean isUserProperty() {
		return isUserProperty;
	}
}
