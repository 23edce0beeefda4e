// Stand-in for Google Analytics' tracker (see GoogleAnalytics): keeps its fields and queues each hit with them.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

	private final GoogleAnalytics analytics;
	private final Map<String, String> fields = new HashMap<>();

	Tracker(GoogleAnalytics analytics, String trackingId, String clientId) {
		this.analytics = analytics;
		fields.put("&tid", trackingId);
		fields.put("&cid", clientId);
	}

	public void set(String key, String value) {
		if (value == null) {
			fields.remove(key);
		} else {
			fields.put(key, value);
		}
	}

	public String get(String key) {
		return fields.get(key);
	}

	public void setScreenName(String screenName) {
		set("&cd", screenName);
	}

	public void enableAdvertisingIdCollection(boolean enabled) {
		set("&ate", enabled ? "1" : null);
	}

	public void send(Map<String, String> params) {
		Map<String, String> hit = new HashMap<>(fields);
		hit.putAll(params);
		analytics.queue(hit);
	}
}
