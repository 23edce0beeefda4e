/*
 * Runs a list of suspending loaders in order on the IO dispatcher, under a mutex shared by all
 * instances so loads never overlap. The remote config fetch time is stored first; ordinary
 * exceptions are reported and the next loader still runs.
 */
package app.analytics

import app.support3.TypedRemoteConfig
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

abstract class StartupLoader(private val services: NewRelicExceptionTracker) {
    var loaded = false
        private set

    companion object {
        private val loadMutex = Mutex()
        private var lastLoadTime: Long = -1L
    }

    suspend fun load2(loaders: List<suspend () -> Unit>) {
        withContext(Dispatchers.IO) {
            loadMutex.withLock {
                lastLoadTime = TypedRemoteConfig.applicationServices.firebaseConfig.info.fetchTimeMillis
                loaders.forEach {
                    try {
                        it()
                    } catch (e: TimeoutCancellationException) {
                        // Timeouts are skipped without tracking
                    } catch (e: CancellationException) {
                        // TimeoutCancellationException extends CancellationException, so its catch
                        // must stay first; other cancellations are rethrown so the remaining
                        // loaders stop.
                        throw e
                    } catch (e: Exception) {
                        services.trackException(e, message = "Exception in start loader")
                    }
                }
            }
        }
        // Reached only when no cancellation escaped the loop.
        loaded = true
    }
}
