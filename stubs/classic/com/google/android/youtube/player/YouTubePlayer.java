// Stand-in for the YouTube Android Player API, not the real library: it was never published on a registry.
// There is no YouTube player service in this build: the service reports itself missing and every
// initialization fails, so the app shows no videos.
package com.google.android.youtube.player;

public interface YouTubePlayer {

	void loadVideo(String videoId);

	void release();

	interface Provider {

		void initialize(String developerKey, OnInitializedListener listener);
	}

	interface OnInitializedListener {

		void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

		void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
	}
}
