/*
 * Millisecond time helpers on the clock counting since boot, which wall-clock changes do not move.
 */
package com.ixnerex.home.util;

import android.os.SystemClock;

public final class TimeUtils {

  public static long getCurrentTime() {
    return SystemClock.elapsedRealtime();
  }

  public static long addSeconds(long timestamp, long secondsToAdd) {
    return 1000L * secondsToAdd + timestamp;
  }

  private TimeUtils() {
  }
}
