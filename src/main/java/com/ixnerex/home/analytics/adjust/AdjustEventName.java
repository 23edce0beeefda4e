/*
 * Maps a home analytics event to its Adjust event token, choosing between two token strings stored
 * per constant.
 */
package com.ixnerex.home.analytics.adjust;

import com.ixnerex.core.CoreAndroidApplication;

public enum AdjustEventName {

	EVENT_HOMEPAGE("DESPEGAR_HOMEPAGE_EVENT_TOKEN", "DECOLAR_HOMEPAGE_EVENT_TOKEN");
	
	private String despegarEventToken;
	private String decolarEventToken;
		
	private AdjustEventName(String despegarEventToken, String decolarEventToken) {
		this.despegarEventToken = despegarEventToken;
		this.decolarEventToken = decolarEventToken;
	}
	
	public String getToken() {
		// Checked on every call against the app context: the second constructor argument when that
		// context's check returns true, otherwise the first.
		return CoreAndroidApplication.get().getAppContext().isDecolar() ? decolarEventToken : despegarEventToken;
	}
}
