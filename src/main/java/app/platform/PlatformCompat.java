/*
 * Static wrappers around platform APIs. They create and look up notification channels, build audio
 * focus requests, format and convert java.time values, and set a Configuration's color mode.
 */
package app.platform;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.res.Configuration;
import android.media.AudioFocusRequest;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

public abstract class PlatformCompat {

  /**
   * Default-importance channel with the id flight_status and the visible name Flight Status.
   */
  public static NotificationChannel createFlightStatusChannel() {
    return new NotificationChannel("flight_status", "Flight Status",
        android.app.NotificationManager.IMPORTANCE_DEFAULT);
  }

  /**
   * Looks up the channel under the same fallback id that createFallbackChannel uses, so it finds
   * one only after that channel has been created and registered.
   */
  public static NotificationChannel getFallbackChannel(NotificationManager manager) {
    return manager.getNotificationChannel("fcm_fallback_notification_channel");
  }

  public static NotificationChannel createFallbackChannel(String channelDisplayName) {
    return new NotificationChannel("fcm_fallback_notification_channel", channelDisplayName,
        android.app.NotificationManager.IMPORTANCE_DEFAULT);
  }

  public static AudioFocusRequest.Builder newAudioFocusBuilder(int focusGain) {
    return new AudioFocusRequest.Builder(focusGain);
  }

  /**
   * Returns the same builder, so calls can be chained.
   */
  public static AudioFocusRequest.Builder disablePauseWhenDucked(AudioFocusRequest.Builder builder) {
    return builder.setWillPauseWhenDucked(false);
  }

  /**
   * Keeps only the date part and drops the time of day, giving year-month-day text.
   */
  public static String formatIsoDate(LocalDateTime dateTime) {
    return dateTime.format(DateTimeFormatter.ISO_LOCAL_DATE);
  }

  /**
   * Keeps the same instant and attaches the UTC offset +00:00.
   */
  public static OffsetDateTime toUtcOffset(Instant instant) {
    return instant.atOffset(ZoneOffset.UTC);
  }

  /**
   * Writes the field directly on the passed Configuration, changing it in place.
   */
  public static void setColorMode(Configuration configuration, int colorMode) {
    configuration.colorMode = colorMode;
  }
}
