/*
 * Runs one force-update load for a view model. It refreshes the shared load interval from remote
 * config, posts the resolved config to the view model's live data and records the load time.
 * Cancellation is swallowed silently, and other exceptions go to the exception tracker.
 */
package app.forceupdate

import app.core2.BaseApplication

import android.os.SystemClock
import app.support3.TypedRemoteConfig
import kotlinx.coroutines.CancellationException

class ForceUpdateLoadCoroutine(
    val viewModel: ForceUpdateViewModel
){
    fun run() {
        try {
            ForceUpdateViewModel.loadIntervalMillis = TypedRemoteConfig.getInt(3600, "AND_FORCE_UPDATE_LOAD_INTERVAL_SEC") * 1000
            viewModel.mutableForceUpdate.postValue(viewModel.loadForceUpdateConfig())
            // This is reached only after the post succeeds, so a failed load keeps the previous
            // timestamp.
            viewModel.lastLoadedAt = SystemClock.elapsedRealtime()
        }
        catch (e: CancellationException){

        }
        catch (e: Exception) {
            val tracker = BaseApplication.instance.getSettings().exceptionTracker
            tracker.trackException(e, message = "ForceUpdate loading exception $e")
        }
    }
}
