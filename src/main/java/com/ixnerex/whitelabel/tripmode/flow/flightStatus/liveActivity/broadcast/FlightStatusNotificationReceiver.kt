/*
 * Receives flight status push broadcasts and hands their payload to FlightStatusNotifyWorker. It
 * ignores other actions and intents without a payload string. Otherwise it logs a received event
 * tagged with the product ID and enqueues a one-time job that carries the payload under the "json"
 * key. The job is unique by name with REPLACE, so a newer push cancels any pending or running
 * notification job for an older payload.
 */
package com.ixnerex.whitelabel.tripmode.flow.flightStatus.liveActivity.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.ixnerex.whitelabel.tripmode.flow.flightStatus.liveActivity.works.FlightStatusNotifyWorker
import app.tracking3.FlightStatusTracker
import java.util.concurrent.TimeUnit
import analytics.events.EventType

internal class FlightStatusNotificationReceiver : BroadcastReceiver() {
    override fun onReceive(
        context: Context,
        intent: Intent
    ) {
        if (intent.action == "com.ixnerex.whitelabel.tripmode.flow.flightStatus.liveActivity.FLIGHT_STATUS_PUSH") {
            // A broadcast without a payload is dropped before any analytics event is logged,
            // whereas a missing product_id only becomes an empty string.
            val payload = intent.getStringExtra("payload") ?: return
            val productId = intent.getStringExtra("product_id").orEmpty()

            val analytics: FlightStatusTracker = FlightStatusTracker.getInstance()
            analytics.logInteraction(
                "FightStatusNotification",
                "flight-status-liveactivity",
                mapOf("productId" to productId),
                EventType.RECEIVED
            )
            val request =
                OneTimeWorkRequestBuilder<FlightStatusNotifyWorker>()
                    .setInputData(workDataOf("json" to payload))
                    .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.NOT_REQUIRED).build())
                    .setBackoffCriteria(BackoffPolicy.LINEAR, 30, TimeUnit.SECONDS)
                    .build()

            WorkManager.getInstance(context)
                .enqueueUniqueWork(
                    "flightStatusNotifyWork",
                    ExistingWorkPolicy.REPLACE,
                    request
                )
        }
    }
}
