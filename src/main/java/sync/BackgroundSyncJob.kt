/*
 * WorkManager job that updates trip mode, passing its own coroutine scope; coroutineScope waits
 * for anything launched in that scope before the job reports success.
 */
package sync

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import app.core2.BaseApplication
import kotlinx.coroutines.coroutineScope

class BackgroundSyncJob(
    context: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result = coroutineScope {
        BaseApplication.instance.component().tripModeEntryManager().updateTripMode(this)
        ListenableWorker.Result.success()
    }
}
