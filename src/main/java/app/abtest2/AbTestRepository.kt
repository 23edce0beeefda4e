/*
 * Fetches A/B test values for a locale and stores them with the time of the fetch, refetching only
 * when nothing is stored or the stored values are at least two hours old. Failure and
 * unexpected-code results are only logged and reported, so stored data and its timestamp stay as
 * they were.
 */
package app.abtest2

import abtest.AbTestFailure
import abtest.AbTestNoContent
import abtest.FetchAbTestCoroutine
import abtest.AbTestSuccess
import abtest.AbTestUnexpectedCode
import app.ab.storage.AbTestStorage
import app.abtest.AbTestLogger
import com.ixnerex.whitelabel.commons.ab.service.ABTestResponseResult
import com.ixnerex.whitelabel.tracker.service.ExceptionTracker
import kotlinx.coroutines.withContext
import java.util.Calendar
import java.util.Date

class AbTestRepository(
    private val abTestService: abtest.AbTestRepository,
    private val abTestStorage: AbTestStorage,
    private val tracker: ExceptionTracker,
) : AbTestFetcher {

    override suspend fun fetchAbTests(locale: String) {
        when (val abTestResponseResult: ABTestResponseResult = withContext(abTestService.context) {
            FetchAbTestCoroutine(abTestService, locale)()
        }) {
            is AbTestFailure -> {
                AbTestLogger.log("ABTestResponseResult.ConnectionFails")

                tracker.trackException(Exception("Connection Fails"), AbTestFetcher::class.java.simpleName)
            }
            is AbTestNoContent -> {
                AbTestLogger.log("ABTestResponseResult.NoContent")

                // An empty map is saved with the current date, so the timestamp advances and no
                // refetch happens for two hours.
                abTestStorage.saveAbData(mapOf<String, String>(), Date())
            }
            is AbTestSuccess -> {
                // A success with null data saves and logs nothing, leaving the old timestamp in
                // place.
                abTestResponseResult.data?.let { data ->
                    AbTestLogger.log("ABTestResponseResult.Success :: $data")

                    abTestStorage.saveAbData(data, Date())
                }
            }
            AbTestUnexpectedCode -> {
                AbTestLogger.log("ABTestResponseResult.UnexpectedError")

                tracker.trackException(Exception("Unexpected Error"), AbTestFetcher::class.java.simpleName)
            }
        }
    }

    suspend fun refreshIfExpired(locale: String) {
        abTestStorage.loadAbData()?.getLastTimeCalled()?.let { date: Date ->
            // the stored values expire two hours after the last update
            val refreshTime = Calendar.getInstance()
            refreshTime.time = date
            refreshTime.add(Calendar.HOUR, 2)
            // Example: a last call at 10:30 gives a refresh time of 12:30, so a call at 12:30 or
            // later fetches and one at 12:29 does not.
            val isTimeToRefresh = Calendar.getInstance().time >= refreshTime.time
            AbTestLogger.log("isTimeToRefresh() called with: lastUpdate = $date, isTimeToRefresh = $isTimeToRefresh , isTimeToRefresh = $isTimeToRefresh")

            if (isTimeToRefresh) {
                fetchAbTests(locale)
            }
        } ?: run {
            // first time
            AbTestLogger.log("updateABValues() first time called")

            // Reached when nothing is stored or the stored data has no timestamp.
            fetchAbTests(locale)
        }
    }
}
