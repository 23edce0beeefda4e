/*
 * Holds the A/B test API, the exception tracker and an IO coroutine context.
 */
package abtest

import com.ixnerex.whitelabel.tracker.service.ExceptionTracker

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.Dispatchers

class AbTestRepository(
    val abTestApi: AbTestApi,
    val tracker: ExceptionTracker
) {
    val context: CoroutineContext = Dispatchers.IO
}
