/*
 * Measures how long named startup checkpoints take and reports the results as breadcrumbs.
 * setStartTime records a start date for each checkpoint name. setStopTime records the stop date
 * and a duration in seconds. When the last declared checkpoint stops, it sends every duration with
 * the selected country, then one breadcrumb for each checkpoint that took 3 seconds or more, and
 * then turns tracking off. All state is static and shared.
 */
package app.tracking4;

import app.core2.BaseApplication;

import android.os.Process;
import android.os.SystemClock;

import com.newrelic.agent.android.instrumentation.LogInstrumentation;

import app.analytics.NewRelicExceptionTracker;

import kotlin.Pair;

import kotlin.collections.ArraysKt;
import kotlin.collections.MapsKt;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class AppTimeTracker {
  /**
   * Set to false after the final checkpoint reports, so every later start or stop call does
   * nothing.
   */
  public static boolean enabled = true;
  public static boolean startReported = false;
  public static final LinkedHashMap startTimes = new LinkedHashMap<>();
  public static final LinkedHashMap stopTimes = new LinkedHashMap<>();
  /**
   * Durations in seconds, keyed by checkpoint name; the summary breadcrumb copies this map.
   */
  public static final LinkedHashMap durations = new LinkedHashMap<>();
  // Reaching this checkpoint (the last one declared) sends the collected timings.
  public static final Checkpoint finalCheckpoint = ArraysKt.last(Checkpoint.values());

  public static void setStartTime(Checkpoint checkpoint) {
    if (enabled) {
      Date date = new Date();
      startTimes.put(checkpoint.name(), date);
      LogInstrumentation.d("AppTimeTracker", "setStartTime -> checkpoint :: " + checkpoint.name() + ", " + new Date());
    }
  }

  public static void setStopTime(Checkpoint checkpoint) {
   if (enabled) {
      double duration;
      // AppStart needs no start call; its duration is measured from process start on the uptime
      // clock. Example: process start at 1200 ms and stop at 3700 ms gives 2.5.
      if (checkpoint == Checkpoint.AppStart) {
         duration = (double)(SystemClock.uptimeMillis() - Process.getStartUptimeMillis()) / (double)1000.0F;
         durations.put(checkpoint.name(), duration);
      }

      Date date = new Date();
      stopTimes.put(checkpoint.name(), date);
      // When a start date exists, this duration replaces any uptime-based value for the same name.
      Object startValue = startTimes.get(checkpoint.name());
      if (startValue != null) {
         Date startDate = (Date)startValue;
         duration = (double)(date.getTime() - startDate.getTime()) / (double)1000.0F;
         durations.put(checkpoint.name(), duration);
      }

      LogInstrumentation.d("AppTimeTracker", "setStopTime - > checkpoint :: " + checkpoint.name() + ", " + new Date());
      // With the current enum, this is WebViewInit.
      if (checkpoint == finalCheckpoint) {
         NewRelicExceptionTracker tracker = BaseApplication.getInstance().getSettings().getExceptionTracker();
         // The map is copied so that adding the country does not put a non-duration entry into
         // durations.
         Map breadcrumb = new LinkedHashMap<>(durations);
         breadcrumb.put("selectedCountry", BaseApplication.getInstance().getSettings().getSiteConfig().getCountryCode());
         tracker.trackBreadcrumb("AppTimeTracker", breadcrumb);

         for (Checkpoint cp : Checkpoint.values()) {
            Object cpStart = startTimes.get(cp.name());
            if (cpStart != null) {
               Object cpStop = stopTimes.get(cp.name());
               if (cpStop != null) {
                  Date cpStartDate = (Date)cpStart;
                  double elapsed = (double)(((Date)cpStop).getTime() - cpStartDate.getTime()) / (double)1000.0F;
                  // The check uses stored dates, so an AppStart without a start date is skipped
                  // here. Example: a start at 10.000 s and a stop at 13.200 s give 3.2, which is
                  // reported.
                  if (elapsed >= (double)3.0F) {
                     BaseApplication.getInstance().getSettings().getExceptionTracker().trackBreadcrumb("AppTimeTracker", MapsKt.mapOf(new Pair[]{new Pair<>("message", "AppTimeTracker: Checkpoint time above acceptable limits"), new Pair<>("checkpoint", cp.name()), new Pair<>("duration", elapsed), new Pair<>("selectedCountry", BaseApplication.getInstance().getSettings().getSiteConfig().getCountryCode())}));
                  }
               }
            }
         }

         enabled = false;
      }
   }

  }
}
