/*
 * Stand-in for the YouTube Android Player API (not the real library; it is not served by any
 * registry). The video service is never present here: the service check answers SERVICE_MISSING
 * and every initialize call reports that failure, so screens fall back to their placeholder image.
 */
package com.google.android.youtube.player;

import android.content.Context;

public final class YouTubeApiServiceUtil {

    private YouTubeApiServiceUtil() {
    }

    public static YouTubeInitializationResult isYouTubeApiServiceAvailable(Context context) {
        return YouTubeInitializationResult.SERVICE_MISSING;
    }
}
