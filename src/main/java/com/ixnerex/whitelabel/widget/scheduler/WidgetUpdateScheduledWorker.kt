package com.ixnerex.whitelabel.widget.scheduler

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import widget.work.WidgetUpdateWork

/**
 * The widget's scheduled refresh (immediate, periodic and midnight requests of WidgetWorkRequests
 * and WidgetUpdateWork); the work itself is WidgetUpdateWork.
 */
class WidgetUpdateScheduledWorker(
    context: Context,
    params: WorkerParameters,
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result = WidgetUpdateWork(this).doWork()
}
