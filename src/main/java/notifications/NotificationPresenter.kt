/*
 * Filters incoming push notifications and posts the ones that pass through the system notification
 * manager. processNotification checks the minimum app version, the presence of a title or message,
 * and whether the id was seen recently, reporting each failed check. If all pass, it either loads
 * the image with Glide, whose listener calls showNotification, or calls showNotification directly.
 * showNotification builds and posts the notification. It then appends the id to a comma-separated
 * list of recent ids in shared preferences, which is the list processNotification reads for the
 * repetition check.
 */
package notifications

import android.app.NotificationManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import androidx.core.app.NotificationCompat
import analytics.events.AppPreferences
import app.core2.BaseApplication
import app.support3.DeviceInfo
import com.bumptech.glide.Glide
import com.ixnerex.whitelabel.communications.domain.PushNotification
import com.gm.despegar.R
import java.util.Random

object NotificationPresenter {

    fun processNotification(notification: PushNotification, context: Context) {
        val isVersionCorrect = notification.getMinAppVersionCode()?.let { minVersionAppCode ->
            try {
                // A missing minimum version passes, a blank one fails, and a non-numeric one is
                // reported and fails. For example, a minimum of "120" with versionCode 118 fails.
                !minVersionAppCode.isBlank() && DeviceInfo.versionCode >= Integer.valueOf(minVersionAppCode)
            } catch (e: Exception) {
                BaseApplication.instance.settings.exceptionTracker.trackException(e)
                false
            }
        } ?: true

        val sharedPreferences = AppPreferences.sharedPreferences
        // Ids are matched exactly against the stored comma-separated list, so "12" does not match
        // "123".
        val lastNotificationsIDs = sharedPreferences.getString(LAST_NOTIFICATION_IDS_LITERAL, "")
                ?.split(",") ?: emptyList()
        val repeatedNotification = lastNotificationsIDs.contains(notification.getId())

        val hasContent = !notification.getTitle().isNullOrBlank() || !notification.getMessage().isNullOrBlank()

        if (!isVersionCorrect) {
            BaseApplication.instance.settings.exceptionTracker.trackException(Exception("Notification filtered by app version, notification id: " + notification.getId()))
        }
        if (!hasContent) {
            BaseApplication.instance.settings.exceptionTracker.trackException(Exception("Notification id: ${notification.getId()} without title and message"))
        }
        if (repeatedNotification) {
            BaseApplication.instance.settings.exceptionTracker.trackException(Exception("Notification id ${notification.getId()} is repeated"))
        }

        // The id is recorded only inside showNotification, so with an image it is saved after the
        // Glide load ends, not at this point.
        if (isVersionCorrect && hasContent && !repeatedNotification) {
            notification.getImage()?.takeIf { it.isNotBlank() }?.let { imageUrl ->
                Glide.with(context)
                        .asBitmap()
                        .override(context.resources.getDimensionPixelSize(R.dimen.wl_notification_image_width),
                                context.resources.getDimensionPixelSize(R.dimen.wl_notification_image_height))
                        .load(imageUrl)
                        .listener(NotificationImageListener(notification, context, imageUrl))
                        .submit()
            } ?: showNotification(notification, context, null)
        }
    }

    fun showNotification(notification: PushNotification, context: Context, image: Bitmap?) {
        val sharedPreferences = AppPreferences
        // A missing channel falls back to "generic"; it is reported only when the notification has
        // an id.
        val channelID = notification.getChannelID() ?: run {
            notification.getId()?.let {
                BaseApplication.instance.settings.exceptionTracker.trackException(
                    Exception("Notification without channel id, notification id: " + it)
                )
            }
            "generic"
        }
        val notificationBuilder = NotificationCompat.Builder(context, channelID)
        notificationBuilder.setWhen(System.currentTimeMillis())
        // White light, 1000 ms on and 5000 ms off.
        notificationBuilder.setLights(Color.WHITE, 1000, 5000)
        // Builds an android.resource URI from the application id and the raw sound resource.
        notificationBuilder.setSound(Uri.parse("android.resource://${DeviceInfo.applicationId}/${R.raw.despepush}"))
        notificationBuilder.setSmallIcon(R.drawable.ic_notification_small_icon)
        notificationBuilder.setAutoCancel(true)
        notificationBuilder.setContentTitle(notification.getTitle())
        notificationBuilder.setContentText(notification.getMessage())
        notificationBuilder.setTicker(notification.getTitle())

        notificationBuilder.priority = NotificationCompat.PRIORITY_HIGH

        // With a bitmap the expanded view shows the picture; without one it shows the full title
        // and message as text.
        if (image != null) {
            val bigPictureStyle = NotificationCompat.BigPictureStyle()
            bigPictureStyle.bigPicture(image)
            notificationBuilder.setStyle(bigPictureStyle)
        } else {
            val bigTextStyle = NotificationCompat.BigTextStyle()
            bigTextStyle.setBigContentTitle(notification.getTitle())
            bigTextStyle.bigText(notification.getMessage())
            notificationBuilder.setStyle(bigTextStyle)
        }

        // Without a deeplink no content intent is set, so tapping only dismisses the notification
        // through auto-cancel.
        notification.getDeeplink()?.run {
            val pendingIntent = BaseApplication.instance.settings.intentHelper.getPushNotificationIntent(
                context = context,
                url = this,
                trackingData = notification.getTrackingData().orEmpty()
            )
            notificationBuilder.setContentIntent(pendingIntent)
        }

        // With nothing stored, the empty default splits into one empty entry. The first saved
        // value is therefore ",id".
        val mutableIdsList = (sharedPreferences.sharedPreferences.getString(NotificationPresenter.LAST_NOTIFICATION_IDS_LITERAL, "")
                ?.split(",") ?: emptyList()).toMutableList()

        // Once the list holds exactly five ids, the oldest is dropped before the new one is added,
        // which keeps it at five.
        if (mutableIdsList.size == 5 && mutableIdsList.isNotEmpty()) {
            mutableIdsList.removeAt(0)
        }
        // A null id is not recorded, so such notifications are never caught by the repetition
        // check.
        notification.getId()?.run {
            mutableIdsList.add(this)
        }
        sharedPreferences.editor.putString(NotificationPresenter.LAST_NOTIFICATION_IDS_LITERAL, mutableIdsList.joinToString(",")).apply()

        val mNotifyMgr = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // A fresh random id per post means each notification is shown alongside earlier ones
        // instead of replacing them, unless the ids collide.
        mNotifyMgr.notify(Math.abs(Random().nextInt()), notificationBuilder.build())
    }

    const val LAST_NOTIFICATION_IDS_LITERAL = "lastNotificationsIDs"
}
