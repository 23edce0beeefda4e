// Stand-in for Google Analytics (play-services-analytics), not the real library: the served 8.4.0 AAR needs the
// play-services-basement of its own age, and its newer releases are not served. Hits are kept on the device and
// dropped on dispatch (there is no analytics server here); dry run keeps nothing.
package com.google.android.gms.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class GoogleAnalytics {

	private static GoogleAnalytics instance;

	private final String clientId;
	private final List<Map<String, String>> localHits = new ArrayList<>();
	private boolean dryRun;

	private GoogleAnalytics(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("google_analytics", Context.MODE_PRIVATE);
		String id = preferences.getString("clientId", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			preferences.edit().putString("clientId", id).apply();
		}
		clientId = id;
	}

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleAnalytics(context.getApplicationContext());
		}
		return instance;
	}

	public Tracker newTracker(String trackingId) {
		return new Tracker(this, trackingId, clientId);
	}

	public void setDryRun(boolean dryRun) {
		this.dryRun = dryRun;
	}

	synchronized void queue(Map<String, String> hit) {
		if (!dryRun) {
			localHits.add(hit);
		}
	}

	public synchronized void dispatchLocalHits() {
		localHits.clear();
	}
}
