/*
 * Static helpers that each wrap one platform call on NotificationChannel, NotificationManager,
 * ColorSpace or Bitmap. The availability channel is created and looked up under the same fixed id.
 * The colour-space getters return the ordinal of a ColorSpace.Named constant, not a ColorSpace
 * object.
 */
package app.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.graphics.Bitmap;
import android.graphics.ColorSpace;

public abstract class NotificationChannels {
    public static NotificationChannel createAvailabilityChannel(String str) {
        // The channel id must match the one getAvailabilityChannel looks up.
        return new NotificationChannel("com.google.android.gms.availability", str, NotificationManager.IMPORTANCE_HIGH);
    }

    public static int getLinearExtendedSrgbId() {
        return ColorSpace.Named.LINEAR_EXTENDED_SRGB.ordinal();
    }

    public static void enableBadge(NotificationChannel notificationChannel) {
        notificationChannel.setShowBadge(true);
    }

    public static void setLockscreenVisible(NotificationChannel notificationChannel) {
        // The full content shows on the lock screen.
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
    }

    /**
     * Mind the argument order: importance comes first here but last in the NotificationChannel
     * constructor.
     */
    public static NotificationChannel createChannel(int i, String str, String str2) {
        return new NotificationChannel(str, str2, i);
    }

    public static void enableLights(NotificationChannel notificationChannel) {
        notificationChannel.enableLights(true);
    }

    public static int getExtendedSrgbId() {
        return ColorSpace.Named.EXTENDED_SRGB.ordinal();
    }

    public static void enableVibration(NotificationChannel notificationChannel) {
        notificationChannel.enableVibration(true);
    }

    public static void noOp() {
    }

    public static int getLinearSrgbId() {
        return ColorSpace.Named.LINEAR_SRGB.ordinal();
    }

    public static int getDisplayP3Id() {
        return ColorSpace.Named.DISPLAY_P3.ordinal();
    }

    public static NotificationChannel getAvailabilityChannel(NotificationManager notificationManager) {
        // Returns null when the manager has no channel with this id, for example before the
        // channel from createAvailabilityChannel has been registered.
        return notificationManager.getNotificationChannel("com.google.android.gms.availability");
    }

    public static Bitmap createBitmap(int width, int height, Bitmap.Config config, boolean hasAlpha, ColorSpace colorSpace) {
        // The first argument, a DisplayMetrics, is null, so no display is used for the bitmap's
        // density. Width and height must be positive, or Bitmap.createBitmap throws
        // IllegalArgumentException.
        return Bitmap.createBitmap(null, width, height, config, hasAlpha, colorSpace);
    }
}
