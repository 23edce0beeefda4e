// Stand-in for the YouTube Android Player API, not the real library: it was never published on a registry.
// There is no YouTube player service in this build: the service reports itself missing and every
// initialization fails, so the app shows no videos.
package com.google.android.youtube.player;

import android.content.Context;

public final class YouTubeApiServiceUtil {

	private YouTubeApiServiceUtil() {
	}

	public static YouTubeInitializationResult isYouTubeApiServiceAvailable(Context context) {
		return YouTubeInitializationResult.SERVICE_MISSING;
	}
}
