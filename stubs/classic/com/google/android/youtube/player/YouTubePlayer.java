/*
 * Stand-in for the YouTube Android Player API (not the real library; it is not served by any
 * registry). The video service is never present here: the service check answers SERVICE_MISSING
 * and every initialize call reports that failure, so screens fall back to their placeholder image.
 */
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
