/*
 * Turns a PushNotification into a posted system notification. sendNotification first filters out
 * notifications that fail the app version check, have no text, or repeat an id already seen. It
 * then either loads the image through Glide and builds the notification in whichever callback
 * fires, or builds it at once. buildNotification stores the notification's id in
 * CommunicationsSharedPreferences. isANotificationRepeated reads that same store, so the recording
 * step is what makes duplicate filtering work.
 */
package com.ixnerex.whitelabel.communications.services

import android.app.NotificationManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri

import androidx.core.app.NotificationCompat

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import app.core2.BaseApplication
import com.ixnerex.whitelabel.commons.utils.AndroidUtils
import com.ixnerex.whitelabel.commons.utils.ImageLoader
import com.ixnerex.whitelabel.communications.R
import com.ixnerex.whitelabel.communications.domain.PushNotification

import java.util.Random
import kotlin.math.abs

object NotificationService {

    fun sendNotification(pushNotification: PushNotification, context: Context) {
        if (shouldSendNotification(pushNotification)) {
            // A blank image string is treated like no image, and the notification is built at once
            // without a picture.
            pushNotification.image?.takeIf(String::isNotBlank)?.let { imageUrl ->
                ImageLoader.loadBitmap(
                    context,
                    imageUrl,
                    object : RequestListener<Bitmap> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Bitmap>?,
                            isFirstResource: Boolean
                        ): Boolean {
                            // A failed image load still shows the notification, just without a
                            // picture.
                            buildNotification(pushNotification, context)
                            // Returning false lets Glide continue its normal failure handling, so
                            // the listener does not consume the event.
                            return false
                        }

                        override fun onResourceReady(
                            resource: Bitmap?,
                            model: Any?,
                            target: Target<Bitmap>?,
                            dataSource: DataSource?,
                            isFirstResource: Boolean
                        ): Boolean {
                            // resource may be null, in which case buildNotification falls back to
                            // the big-text style.
                            buildNotification(pushNotification, context, resource)
                            return false
                        }
                    },
                    context.resources.getDimensionPixelSize(R.dimen.wl_notification_image_width),
                    context.resources.getDimensionPixelSize(R.dimen.wl_notification_image_height)
                )
            } ?: buildNotification(pushNotification, context)
        }
    }

    private fun getNotificationManager(context: Context) =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    fun buildNotification(pushNotification: PushNotification, context: Context, bitmap: Bitmap? = null) {
        val appContext = BaseApplication.instance.applicationContext
        // Preferences are opened on the application context, the same store that
        // isANotificationRepeated reads.
        val preferences = CommunicationsSharedPreferences(appContext)
        val notificationManager = getNotificationManager(context)
        val notificationBuilder = NotificationCompat.Builder(context, getChannelID(pushNotification))
        notificationBuilder.setWhen(System.currentTimeMillis())
        // The LED blinks on for 1,000 ms and off for 5,000 ms.
        notificationBuilder.setLights(Color.WHITE, 1_000, 5_000) // White color
        BaseApplication.instance.settings.brandConfig.extras.getNotificationSound()?.let { notificationSound ->
            val uri = Uri.parse("android.resource://${AndroidUtils.applicationId}/$notificationSound")
            notificationBuilder.setSound(uri)
        }
        BaseApplication.instance.settings.brandConfig.extras.getNotificationIcon()?.let { notificationIcon ->
            notificationBuilder.setSmallIcon(notificationIcon)
        }
        notificationBuilder.setAutoCancel(true)
        notificationBuilder.setContentTitle(pushNotification.title)
        notificationBuilder.setContentText(pushNotification.message)
        notificationBuilder.setTicker(pushNotification.title)
        notificationBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)

        // With a loaded bitmap the expanded view shows the picture. Otherwise it shows the full
        // title and message as big text.
        bitmap?.let {
            notificationBuilder.setStyle(
                NotificationCompat.BigPictureStyle().bigPicture(bitmap)
            )
        } ?: run {
            val bigTextStyle = NotificationCompat.BigTextStyle()
            bigTextStyle.setBigContentTitle(pushNotification.title)
            bigTextStyle.bigText(pushNotification.message)
            notificationBuilder.setStyle(bigTextStyle)
        }

        // Only notifications that carry a deeplink get a tap action; the push tracking data
        // travels with it.
        pushNotification.deeplink?.let { deeplink ->
            val intent = BaseApplication.instance.settings.intentHelper.getPushNotificationIntent(
                context = context,
                url = deeplink,
                trackingData = pushNotification.trackingData
            )
            notificationBuilder.setContentIntent(intent)
        }

        // This is the id that isANotificationRepeated checks later, so a second push with the same
        // id is dropped.
        preferences.addNotificationID(pushNotification.id)
        // Each call draws a fresh random id, so a new post does not replace an earlier one unless
        // the random values collide.
        notificationManager.notify(abs(Random().nextInt()), notificationBuilder.build())
    }

    /**
     * When channelID is missing, a warning is logged (only if the notification has an id) and the
     * "generic" channel is used.
     */
    private fun getChannelID(pushNotification: PushNotification) = pushNotification.channelID ?: run {
        pushNotification.id?.let {
            BaseApplication.instance.settings.exceptionTracker.logWarningException("Notification without channel id, notification id: $it")
        }
        "generic"
    }

    /**
     * All three checks run before any logging, so every failing condition logs its own warning.
     * The result is true only when the version passes, some text exists and the id is new.
     */
    private fun shouldSendNotification(pushNotification: PushNotification): Boolean {
        val isMinVersionAppCodeValid = isAppVersionCodeValid(pushNotification.minAppVersionCode)
        val isANotificationRepeated = isANotificationRepeated(pushNotification.id)
        val isAnEmptyNotification = isAnEmptyNotification(pushNotification.title, pushNotification.message)

        if (!isMinVersionAppCodeValid)
            BaseApplication.instance.settings.exceptionTracker.logWarningException("Notification filtered by app version, notification id: ${pushNotification.id}")
        // The double negation reduces to isAnEmptyNotification, so this warns when both title and
        // message are blank.
        if (!isAnEmptyNotification.not())
            BaseApplication.instance.settings.exceptionTracker.logWarningException("Notification id: ${pushNotification.id} without title and message")
        if (isANotificationRepeated)
            BaseApplication.instance.settings.exceptionTracker.logWarningException("Notification id ${pushNotification.id} is repeated")

        return isMinVersionAppCodeValid
                && isAnEmptyNotification.not()
                && isANotificationRepeated.not()
    }

    /**
     * Counts as empty only when both fields are null or blank; a title alone is enough to send.
     */
    private fun isAnEmptyNotification(title: String?, message: String?) = title.isNullOrBlank() && message.isNullOrBlank()
    private fun isANotificationRepeated(id: String?): Boolean {
        val appContext = BaseApplication.instance.applicationContext
        val preferences = CommunicationsSharedPreferences(appContext)
        return id in preferences.getLastNotificationIDs()
    }

    // TODO: Why we are checking min app version intead of just showing the notification?
    private fun isAppVersionCodeValid(minVersionAppCode: String?) =
        try {
            if (minVersionAppCode != null) {
                // For example, "120" passes when the installed version code is 120 or higher. A
                // blank string fails. A non-numeric value such as "abc" throws in toInt and ends
                // up in the catch.
                minVersionAppCode.isBlank().not() && AndroidUtils.getAppVersionCode() >= minVersionAppCode.toInt()
            } else {
                // With no minimum set, every app version qualifies.
                true
            }
        } catch (e: Exception) {
            BaseApplication.instance.settings.exceptionTracker.logHandledException(e)
            // Any error while checking filters the notification out after it is logged.
            false
        }

}
