package app.work

import android.content.Context
import android.os.SystemClock
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.await
import java.util.concurrent.TimeUnit

/**
 * Scheduler de un worker que se encarga de convertir lo que el worker necesite en los parametros para ser encolado.
 * El uniqueWorkName es especialmente util para identificar el worker que debe encolarse y poder saber si el mismo esta corriendo, para appendearlo o reemplazarlo.
 * Ejemplo:
 *  Cuando el worker es programado y ya existe un WorkInfo en estado RUNNING entonces se appendea para que se ejecute cuando ese worker haya terminado
 */
abstract class WorkScheduler(private val workerClass: Class<out ListenableWorker>, private val uniqueWorkName: String) {

    @Volatile
    private var lastScheduled: EnqueuedWorkData? = null

    suspend fun enqueue(context: Context, delay: Long) {
        val workManager = WorkManager.getInstance(context)
        val workRunning = workManager.isWorkRunning(uniqueWorkName)
        // APPEND queues behind running work. REPLACE drops any pending request, so only the latest
        // delay applies.
        val policy = if (workRunning) ExistingWorkPolicy.APPEND else ExistingWorkPolicy.REPLACE

        val workRequest = OneTimeWorkRequest.Builder(workerClass).apply {
            setConstraints(
                Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
            )
            // The delay is given in seconds.
            setInitialDelay(delay, TimeUnit.SECONDS)
        }.build()


        workManager.enqueueUniqueWork(uniqueWorkName, policy, workRequest)
    }

    suspend fun scheduleIfStale(context: Context, delay: Long) {

        val lastScheduledValue = lastScheduled
        val currentTimeMillis = SystemClock.elapsedRealtime()
        // It is due when nothing has been scheduled yet or the last schedule is over 5 minutes
        // (300000 ms) old.
        val due = lastScheduledValue == null || currentTimeMillis - lastScheduledValue.enqueuedAt > TimeUnit.MINUTES.toMillis(5L)
        if (due) {
            // This is set before the suspending enqueue, so calls made during it already see a
            // recent schedule.
            lastScheduled = EnqueuedWorkData(delay, false)
            enqueue(context, delay)
        }
    }

    suspend fun WorkManager.isWorkRunning(uniqueWorkName: String): Boolean {
        // Only RUNNING counts; enqueued or blocked work is treated as not running and gets
        // replaced.
        return getWorkInfosForUniqueWork(uniqueWorkName).await().any { it.state == WorkInfo.State.RUNNING }
    }
}
