/*
 * Stand-in for the YouTube Android Player API (not the real library; it is not served by any
 * registry). The video service is never present here: the service check answers SERVICE_MISSING
 * and every initialize call reports that failure, so screens fall back to their placeholder image.
 */
package com.google.android.youtube.player;

import android.support.v4.app.Fragment;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        listener.onInitializationFailure(this, YouTubeInitializationResult.SERVICE_MISSING);
    }
}
