package com.ixnerex.commons.analytics;

import com.ixnerex.commons.firebase.remoteconfig.RemoteConfigParameter;

/**
 * Remote config parameters of the New Relic tracker. The tracker reads none today: New Relic is
 * turned on by the app context.
 */
public enum NewRelicRemoteConfigParameter implements RemoteConfigParameter {
	;

	@Override
	public String getKey() {
		return name();
	}

	@Override
	public Object getDefaultValue() {
		return null;
	}

	@Override
	public Boolean isUserProperty() {
		return false;
	}
}
