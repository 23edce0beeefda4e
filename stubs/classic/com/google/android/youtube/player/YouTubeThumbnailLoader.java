/*
 * Stand-in for the YouTube Android Player API (not the real library; it is not served by any
 * registry). The video service is never present here: the service check answers SERVICE_MISSING
 * and every initialize call reports that failure, so screens fall back to their placeholder image.
 */
package com.google.android.youtube.player;

public interface YouTubeThumbnailLoader {

    void setOnThumbnailLoadedListener(OnThumbnailLoadedListener listener);

    void setVideo(String videoId);

    enum ErrorReason {
        NETWORK_ERROR,
        UNKNOWN
    }

    interface OnThumbnailLoadedListener {
        void onThumbnailLoaded(YouTubeThumbnailView view, String videoId);

        void onThumbnailError(YouTubeThumbnailView view, ErrorReason errorReason);
    }
}
