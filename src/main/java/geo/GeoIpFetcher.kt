/*
 * Makes one GeoIP tracking call for the silent push geo worker and turns its outcome into a
 * WorkManager result. It returns success without calling when the site country code is null, and
 * it reports 4xx responses without retrying.
 */
package geo

import androidx.work.ListenableWorker
import app.coroutines2.GeoIpClient
import app.core2.BaseApplication
import com.ixnerex.whitelabel.communications.works.SilentPushGeoWorker

internal class GeoIpFetcher(private val worker: SilentPushGeoWorker) {

    suspend fun run(): ListenableWorker.Result {
        var result: ListenableWorker.Result = ListenableWorker.Result.success()
        try {
            val siteId = BaseApplication.instance.settings.siteConfig.countryCode
            if (siteId == null) {
                BaseApplication.instance.settings.exceptionTracker.trackBreadcrumb("GeoIpService: service no called because countryCode is null")
                return result
            }
            val countryCode = BaseApplication.instance.settings.siteConfig.countryCode

            val response = GeoIpClient.sendTrack("1", siteId, countryCode ?: siteId)

            when (response.code()) {
                in 400..499 -> {
                    BaseApplication.instance.settings.exceptionTracker.trackException(Exception("GeoIpService: client error ${response.code()} ${response.message()}"))
                }
                else -> {
                    // Other failures, such as 5xx, ask for a retry only while the worker has run
                    // fewer than three attempts; from the fourth attempt on, the job ends as
                    // success.
                    if (!response.isSuccessful && worker.runAttemptCount < 3) {
                        result = ListenableWorker.Result.retry()
                    }
                }
            }
        } catch (e: Exception) {
            BaseApplication.instance.settings.exceptionTracker.trackException(e)
            // Thrown errors are reported first and then follow the same attempt limit.
            if (worker.runAttemptCount < 3) {
                result = ListenableWorker.Result.retry()
            }
        }
        return result
    }
}
