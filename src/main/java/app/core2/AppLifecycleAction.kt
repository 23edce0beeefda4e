/*
 * Runs the process start or stop work chosen by index: 0 tracks an app open, logs online or
 * offline status and enqueues the AB test worker, while any other index records a start time,
 * refetches remote config, enqueues scheduled work and clears cached settings. Both branches share
 * the application's startTime, which the non-zero branch sets and the 0 branch reads and then
 * resets.
 */
package app.core2

import analytics.AnalyticsHelper
import analytics.UpaTracker
import analytics.events.EventType
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.SystemClock
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.analytics.OpenAppTracker
import app.support3.TypedRemoteConfig
import com.ixnerex.whitelabel.DespegarWhitelabelApplication
import com.ixnerex.whitelabel.services.abTestWorker.AbTestWorker
import settings.SettingsStore
import work.WorkScheduler

class AppLifecycleAction(val application: BaseApplication, val index: Int) : Function0<Unit> {

    override operator fun invoke() {
        when (index) {
            0 -> {
                (application as DespegarWhitelabelApplication).apply {
                    // Tracks an open only after an earlier track and once more than 2000 ms of
                    // elapsedRealtime have passed since it. For example, last tracked at 10000 and
                    // now 12500 tracks, but now 11500 does not. The flag passed is true only while
                    // startTime is 0 or less.
                    if (OpenAppTracker.lastTrackTimeMillis != 0L && SystemClock.elapsedRealtime() - OpenAppTracker.lastTrackTimeMillis > 2000) {
                        OpenAppTracker.trackOpenApp(null, null, startTime <= 0, applicationContext)
                    }

                    // Check initial connection.
                    val isConnected = (getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)
                        ?.let { connectivityManager ->
                            val activeNetwork = connectivityManager.activeNetwork
                            val networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
                            // A missing manager or missing capabilities makes the whole expression
                            // fall back to false.
                            networkCapabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                        } ?: false

                    UpaTracker.track(
                        "mobile_interactions", AnalyticsHelper.buildEvent(
                            if (isConnected) EventType.ONLINE.value else EventType.OFFLINE.value,
                            "connection",
                            null
                        ),
                        null,
                        true
                    )

                    // startTime is positive only after the other branch has run. So this repeated
                    // fetch and enqueue happens on a return from the background, not on a plain
                    // first start.
                    if (startTime > 0) {
                        TypedRemoteConfig.fetchRemoteConfig()

                        WorkScheduler.enqueueAll(this)

                        // Se setea a 0 para que no entre al if la próxima vez.
                        startTime  = 0
                    }


                    val workManager = WorkManager.getInstance(this)

                    val work = OneTimeWorkRequest.Builder(AbTestWorker::class.java)
                        .setConstraints(
                            Constraints.Builder()
                                .setRequiredNetworkType(
                                    NetworkType.CONNECTED
                                ).build()
                        ).build()
                    // REPLACE cancels any pending request under the same unique name, so each
                    // foreground start leaves one queued AbTestWorker run, which waits for a
                    // connected network.
                    workManager.enqueueUniqueWork(
                        "AbTestWorker",
                        ExistingWorkPolicy.REPLACE,
                        work
                    )
                }
            }
            else -> {
                (application as DespegarWhitelabelApplication).apply {
                    // Marks the app as backgrounded so the 0 branch's startTime check passes on
                    // the next start.
                    startTime = SystemClock.elapsedRealtime()

                    TypedRemoteConfig.fetchRemoteConfig()

                    WorkScheduler.enqueueAll(this)

                    SettingsStore.getInstance().cachedSettings = null
                }
            }
        }
    }
}
