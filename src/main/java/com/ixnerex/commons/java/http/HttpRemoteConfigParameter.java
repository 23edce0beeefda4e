package com.ixnerex.commons.java.http;

import com.ixnerex.commons.firebase.remoteconfig.RemoteConfigParameter;

/**
 * Remote config parameters of the HTTP layer.
 */
public enum HttpRemoteConfigParameter implements RemoteConfigParameter {

	/**
	 * Whether the requests go through the OkHttp 3 service factory.
	 */
	AND_CMM_OK_HTTP_3_ENABLED(false);

	private final Object defaultValue;

	HttpRemoteConfigParameter(Object defaultValue) {
		this.defaultValue = defaultValue;
	}

	@Override
	public String getKey() {
		return name();
	}

	@Override
	public Object getDefaultValue() {
		return defaultValue;
	}

	@Override
	public Boolean isUserProperty() {
		return false;
	}
}
