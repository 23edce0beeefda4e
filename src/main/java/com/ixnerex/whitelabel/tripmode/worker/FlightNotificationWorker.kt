/*
 * Posts one high-priority system notification built from the worker's input data, reading the keys
 * "title", "subtitle" and "deep_link". It first logs the input and sends a breadcrumb. Then it
 * takes an optional sound and small icon from the brand config. If a deep link is present, tapping
 * the notification opens it. The work reports success once the notification is posted.
 */
package com.ixnerex.whitelabel.tripmode.worker

import android.app.NotificationManager
import android.content.Context
import android.net.Uri

import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import com.gm.despegar.R

import app.core2.BaseApplication

import android.app.PendingIntent
import com.ixnerex.whitelabel.domain.AppBrandConfigExtras

import app.support3.DeviceInfo

import app.tracking.TrackerLogger

import app.tracking3.FlightStatusTracker

import java.util.Random

import kotlin.math.abs

class FlightNotificationWorker(
    context: Context,
    private val workerParameters: WorkerParameters
) : CoroutineWorker(context, workerParameters) {

    override suspend fun doWork(): Result {

        TrackerLogger.log("FlightNotificationWorker:: Flight notification received ${workerParameters.inputData}")

        FlightStatusTracker.getInstance()
            .sendBreadcrumb(
                "FlightNotificationWorker:: showNotification",
                mutableMapOf(Pair("url", workerParameters.inputData.getString("deep_link") ?: ""))
            )

        val notificationManager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The channel id "generic" must name a channel that already exists on Android 8 and later,
        // or the system does not show the notification.
        val mBuilder: NotificationCompat.Builder = NotificationCompat.Builder(applicationContext, "generic")

        // Sound is a raw resource of this app, addressed by its id
        val brandResources = AppBrandConfigExtras()
        brandResources.getNotificationSound()?.let {
            val soundUri: Uri = Uri.parse("android.resource://${DeviceInfo.applicationId}/$it")
            mBuilder.setSound(soundUri)
        }

        brandResources.getNotificationIcon()?.let { mBuilder.setSmallIcon(it) }

        mBuilder.setAutoCancel(true)
        // getString returns null for a missing key, and a null title or text leaves that line out
        // of the notification.
        mBuilder.setContentTitle(workerParameters?.inputData?.getString("title"))
        mBuilder.setContentText(workerParameters?.inputData?.getString("subtitle"))
        mBuilder.setTicker(workerParameters?.inputData?.getString("title"))
        mBuilder.priority = NotificationCompat.PRIORITY_HIGH

        workerParameters?.inputData?.getString("deep_link")?.let {
            // The tap opens the app through the splash with the deep link, as a push notification does.
            val intent = BaseApplication.instance.settings.intentHelper.getStartWithDeepLinkIntent(applicationContext, Uri.parse(it))
            // The deep link's hash is the request code, so different links get separate
            // PendingIntents. The same link reuses one PendingIntent, and FLAG_UPDATE_CURRENT
            // refreshes it with the newest intent. FLAG_IMMUTABLE is required when targeting
            // Android 12 and later.
            mBuilder.setContentIntent(
                PendingIntent.getActivity(
                    applicationContext, it.hashCode(), intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            )
        }
        // A fresh random id on each run lets notifications sit side by side rather than replace
        // each other.
        notificationManager.notify(abs(Random().nextInt()), mBuilder.build())
        // Success is returned unconditionally, so WorkManager never retries this work.
        return Result.success()
    }

}
