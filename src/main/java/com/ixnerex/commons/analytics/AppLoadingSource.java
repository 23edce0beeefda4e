package com.ixnerex.commons.analytics;

import android.content.Intent;

/**
 * How the app was opened: from a web URL or from a deep link of its own scheme.
 */
public enum AppLoadingSource {

	URL("url"),
	DEEPLINK("deeplink");

	private static final String APP_LOADING_SOURCE_EXTRA = "appLoadingSource";

	private final String name;

	AppLoadingSource(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * Marks the intent as opened from this source.
	 */
	public void flagIntent(Intent intent) {
		intent.putExtra(APP_LOADING_SOURCE_EXTRA, name);
	}
}
