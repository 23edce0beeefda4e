package widget.work

import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import com.ixnerex.whitelabel.widget.scheduler.WidgetUpdateScheduledWorker

object WidgetWorkRequests {

    /**
     * Every widget request waits for a connected network.
     */
    val networkConstraints: Constraints =
        Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

    /**
     * Its tag lets doWork refresh the widget before AuthApi is initialized. Each read builds a new
     * request, so two chains never share one request id.
     */
    val immediateWorkRequest: OneTimeWorkRequest
        get() = OneTimeWorkRequestBuilder<WidgetUpdateScheduledWorker>()
            .setConstraints(networkConstraints)
            .addTag("IMMEDIATE_WIDGET_WORK_TAG")
            .setInputData(Data.Builder().putString("WORK_TAG", "IMMEDIATE_WIDGET_WORK_TAG").build())
            .build()
}
