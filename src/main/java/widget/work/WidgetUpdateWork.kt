/*
 * Refreshes the home-screen widget from inside a WorkManager worker, then reschedules later
 * refreshes. The worker's WORK_TAG input picks the path: if AuthApi is already initialized, or the
 * run is the immediate request, the widget updates at once. Otherwise remote config is fetched,
 * AuthApi is initialized, and the update follows after a short wait. When widgets exist, pending
 * midnight work is cancelled and re-enqueued for 00:02 next day, and a 12-hour periodic request is
 * added only when no live one remains.
 */
package widget.work

import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.analytics.AuthSetup
import app.core2.BaseApplication
import app.support3.TypedRemoteConfig
import com.ixnerex.whitelabel.auth.api.AuthApi
import com.ixnerex.whitelabel.widget.DespegarWidgetProvider
import com.ixnerex.whitelabel.widget.scheduler.WidgetUpdateScheduledWorker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import java.util.Calendar
import java.util.concurrent.TimeUnit
import widget.WidgetManager

/**
 * Wraps a WidgetUpdateScheduledWorker and reads its applicationContext and inputData through
 * with(worker).
 */
class WidgetUpdateWork(private val worker: WidgetUpdateScheduledWorker) {

    /**
     * Holds WidgetManager itself, so both branches get their updater through getInstance(context).
     */
    val reelsParser = WidgetManager

    suspend fun doWork(): ListenableWorker.Result = coroutineScope {
        with(worker) {

            val context = worker.applicationContext

            // getString returns null when the key is absent, so workTag can be null; the
            // immediate-tag check then fails and breadcrumbs record null.
            val workTag = inputData.getString("WORK_TAG")

            BaseApplication.instance.settings.exceptionTracker.trackBreadcrumb("WIDGET", mapOf("message" to "Ejecutando worker :: $workTag", "TAG" to workTag))

            BaseApplication.instance.settings.exceptionTracker.trackBreadcrumb("WIDGET", mapOf("message" to "Está inicializado inicializado ? :: ${AuthApi.isInitialized()}", "TAG" to workTag))

            if (AuthApi.isInitialized() || workTag == "IMMEDIATE_WIDGET_WORK_TAG") {
                reelsParser.getInstance(context).update(applicationContext, false, workTag)
            } else {
                BaseApplication.instance.settings.exceptionTracker.trackBreadcrumb("WIDGET", mapOf("message" to "Inicializando módulo auth context :: ${BaseApplication.instance}", "TAG" to workTag))

                // Remote config is fetched (defaults come from the bundled files) before AuthApi.init.
                // Fetching on the IO dispatcher keeps it off the calling thread.
                withContext(Dispatchers.IO) {
                    TypedRemoteConfig.fetchRemoteConfig()
                }

                // Runs after the IO fetch returns, so AuthSetup.buildConfig() runs once that fetch
                // has finished.
                AuthApi.init(BaseApplication.instance, AuthSetup.buildConfig())
                BaseApplication.instance.settings.exceptionTracker.trackBreadcrumb("WIDGET", mapOf("message" to "AuthApi inicializado :: ${AuthApi.isInitialized()}", "TAG" to workTag))

                try {
                    // delay throws CancellationException, an Exception, if the work is cancelled,
                    // so cancellation here also ends in failure().
                    delay(500)
                    reelsParser.getInstance(context).update(applicationContext, false, workTag)
                } catch (ex: Exception) {
                    BaseApplication.instance.settings.exceptionTracker.trackException(
                        ex, WidgetUpdateScheduledWorker::class.simpleName,
                        "Ejecutando worker :: $workTag"
                    )

                    // Returning early skips all rescheduling below, so a failed run enqueues
                    // nothing new.
                    return@coroutineScope ListenableWorker.Result.failure()
                }
            }

            // Rescheduling happens only while at least one widget is placed; with none, the run
            // just reports success.
            if (DespegarWidgetProvider.hasWidgets(context)) {

                val workManager = WorkManager.getInstance(context)

                // Remove old work requests.
                workManager.cancelAllWorkByTag("NEW_WIDGET_MIDNIGHT_WORK_TAG")
                // The periodic tag is not cancelled, so an existing 12-hour chain survives each
                // run.
                workManager.cancelAllWorkByTag("WIDGET_MIDNIGHT_WORK_TAG")

                // get() blocks this thread until WorkManager returns the infos; all() on an empty
                // list is true.
                val wereAllOldMidnightWorksCanceled =
                    workManager.getWorkInfosByTag("WIDGET_MIDNIGHT_WORK_TAG")
                        .get()
                        .all { currentWorkInfo ->
                            currentWorkInfo.state == WorkInfo.State.CANCELLED
                        }

                val wereAllNewMidnightWorksCanceled =
                    workManager.getWorkInfosByTag("NEW_WIDGET_MIDNIGHT_WORK_TAG")
                        .get()
                        .all { currentWorkInfo ->
                            currentWorkInfo.state == WorkInfo.State.CANCELLED
                        }

                val wereAllPeriodicWorksCanceled =
                    workManager.getWorkInfosByTag("WIDGET_PERIODIC_WORK_TAG")
                        .get()
                        .all { currentWorkInfo ->
                            currentWorkInfo.state == WorkInfo.State.CANCELLED
                        }

                BaseApplication.instance.settings.exceptionTracker.trackBreadcrumb(
                    "WIDGET",
                    mapOf(
                        "message" to "wereAllOldMidnightWorksCanceled :: $wereAllOldMidnightWorksCanceled, wereAllNewMidnightWorksCanceled :: $wereAllNewMidnightWorksCanceled, wereAllPeriodicWorksCanceled :: $wereAllPeriodicWorksCanceled",
                        "TAG" to workTag
                    )
                )

                // True when no periodic work exists (empty list) or all of it is cancelled; one
                // ENQUEUED or RUNNING request makes it false, which prevents duplicate 12-hour
                // chains.
                if (wereAllPeriodicWorksCanceled) {

                    // Also used as the initial delay, so the first periodic run comes about 12
                    // hours after enqueueing, not at once.
                    val fixedDelayInMinutes = 720L // 12 Horas

                    BaseApplication.instance.settings.exceptionTracker.trackBreadcrumb("WIDGET", mapOf("message" to "Generando periodicWorkRequest para dentro de $fixedDelayInMinutes minutos", "TAG" to workTag))

                    val periodicWorkRequest = PeriodicWorkRequestBuilder<WidgetUpdateScheduledWorker>(fixedDelayInMinutes, TimeUnit.MINUTES)
                        .setConstraints(WidgetWorkRequests.networkConstraints)
                        .addTag("WIDGET_PERIODIC_WORK_TAG")
                        .setInitialDelay(fixedDelayInMinutes, TimeUnit.MINUTES)
                        .setInputData(Data.Builder().putString("WORK_TAG", "WIDGET_PERIODIC_WORK_TAG").build())
                        .build()

                    workManager.enqueue(periodicWorkRequest)
                }

                // Set up new work request for midnight.
                val now = Calendar.getInstance()

                // Always moves to the next calendar day before setting 00:02:00.000, so a run at
                // 00:01 targets tomorrow's 00:02, about 1441 minutes away.
                val targetTime = Calendar.getInstance()
                    .also { targetTime ->
                        targetTime.add(Calendar.DAY_OF_YEAR, 1)
                        targetTime.set(Calendar.HOUR_OF_DAY, 0)
                        targetTime.set(Calendar.MINUTE, 2)
                        targetTime.set(Calendar.SECOND, 0)
                        targetTime.set(Calendar.MILLISECOND, 0)
                    }

                val initialDelayInMillis = targetTime.timeInMillis - now.timeInMillis
                // toMinutes truncates: from 22:30:30 the gap to 00:02 is 91.5 minutes, giving 91.
                val initialDelayInMinutes = TimeUnit.MILLISECONDS.toMinutes(initialDelayInMillis)

                BaseApplication.instance.settings.exceptionTracker.trackBreadcrumb("WIDGET", mapOf("message" to "Generando midnightWorkRequest para dentro de $initialDelayInMinutes minutos", "TAG" to workTag))

                // Tagged NEW_WIDGET_MIDNIGHT_WORK_TAG, so the next run cancels it before
                // enqueueing a fresh one, leaving one midnight chain.
                val midnightWorkRequest = PeriodicWorkRequestBuilder<WidgetUpdateScheduledWorker>(24, TimeUnit.HOURS)
                    .setConstraints(WidgetWorkRequests.networkConstraints)
                    .addTag("NEW_WIDGET_MIDNIGHT_WORK_TAG")
                    .setInitialDelay(initialDelayInMinutes, TimeUnit.MINUTES)
                    .setInputData(Data.Builder().putString("WORK_TAG", "WIDGET_MIDNIGHT_WORK_TAG").build())
                    .build()

                workManager.enqueue(midnightWorkRequest)
            }

            // Reached after a direct or post-init update, whether or not widgets exist.
            ListenableWorker.Result.success()
        }
    }
}
