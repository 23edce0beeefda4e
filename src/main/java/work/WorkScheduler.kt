/*
 * Enqueues background work through WorkManager as two named unique chains. Both use policy KEEP,
 * so if a chain with the same name is still pending, the new one is dropped rather than replacing
 * it. The first chain runs only when the auth API is initialized and reports a logged-in user. The
 * second chain is enqueued on every call.
 */
package work

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.ixnerex.whitelabel.auth.api.AuthApi
import com.ixnerex.whitelabel.auth.work.SilentLoginWorker
import com.ixnerex.whitelabel.services.selbetec.worker.SelbetecRequestWorker
import com.ixnerex.whitelabel.services.insider.worker.InsiderSocialIdWorker
import com.ixnerex.whitelabel.tripmode.flow.boardingPass.worker.BoardingPassWorker
import com.ixnerex.whitelabel.tripmode.services.worker.TripModeRequestWorker
import app.work.openapp.OpenAppWork
import settings.SettingsStore
import widget.work.WidgetWorkRequests

internal object WorkScheduler {

    /**
     * The pageview id is read once, when this object is first initialized.
     */
    private val silentLoginWork = SilentLoginWorker.workRequest(SettingsStore.getInstance().getPageviewId())

    private val insiderSocialIdWork = InsiderSocialIdWorker.request

    private val selbetecWork = SelbetecRequestWorker.request

    /**
     * The mobile geo work of the open-app chain (OpenAppWork reports the last known location with
     * referrer "openApp"); like the other chained works it needs a connection.
     */
    private val mobileGeoWork = OneTimeWorkRequestBuilder<OpenAppWork>()
        .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
        .build()

    private val tripModeWork = TripModeRequestWorker.oneTimeWorkRequest

    /**
     * A getter, so each chain reads WidgetWorkRequests.immediateWorkRequest at enqueue time
     * instead of a value cached here.
     */
    private val fetchWork get() = WidgetWorkRequests.immediateWorkRequest

    private val boardingPassWork = BoardingPassWorker.workRequest

    fun enqueueAll(context: Context) {
        // The steps run in order: silent login, then the selbetec, trip mode, boarding pass, fetch
        // and insider social id requests. Each step starts only after the previous one succeeds.
        if (AuthApi.isInitialized() && AuthApi.get().isUserLoggedIn()) {
                WorkManager.getInstance(context)
                    .beginUniqueWork(
                        "AsyncWorks",
                        ExistingWorkPolicy.KEEP,
                        silentLoginWork
                    )
                    .then(selbetecWork)
                    .then(tripModeWork)
                    .then(boardingPassWork)
                    .then(fetchWork)
                    .then(insiderSocialIdWork)
                    .enqueue()
        }

        // Runs regardless of login state: the mobile geo work first, then the fetch work.
        WorkManager.getInstance(context)
            .beginUniqueWork(
                "AsyncWithOutLoginWorks",
                ExistingWorkPolicy.KEEP,
                mobileGeoWork
            )
            .then(fetchWork)
            .enqueue()
    }
}
