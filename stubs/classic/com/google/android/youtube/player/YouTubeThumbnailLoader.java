// Stand-in for the YouTube Android Player API, not the real library: it was never published on a registry.
// There is no YouTube player service in this build: the service reports itself missing and every
// initialization fails, so the app shows no videos.
package com.google.android.youtube.player;

public interface YouTubeThumbnailLoader {

	void setVideo(String videoId);

	void setOnThumbnailLoadedListener(OnThumbnailLoadedListener listener);

	void release();

	enum ErrorReason {
		NETWORK_ERROR,
		INTERNAL_ERROR,
		UNKNOWN
	}

	interface OnThumbnailLoadedListener {

		void onThumbnailLoaded(YouTubeThumbnailView view, String videoId);

		void onThumbnailError(YouTubeThumbnailView view, ErrorReason errorReason);
	}
}
