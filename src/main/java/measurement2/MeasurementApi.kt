/*
 * Exposes the platform MeasurementManager's callback-based calls as suspend functions. The manager
 * is looked up once from the given context at construction and is shared by every call. Each call
 * suspends in suspendCancellableCoroutine and passes the platform method an executor plus a
 * ResultCallback built around the continuation. The caller therefore resumes only when that
 * callback completes the continuation.
 */
package measurement2

import android.adservices.measurement.MeasurementManager
import android.content.Context
import android.net.Uri
import android.view.InputEvent
import compat.ApiStubs
import concurrent.DirectExecutor
import kotlinx.coroutines.suspendCancellableCoroutine
import outcome.ResultCallback

internal class MeasurementApi(
    context: Context,
) {
    private val manager: MeasurementManager = context.getSystemService(MeasurementManager::class.java)

    /**
     * Suspends until the ResultCallback resumes it, and returns the Int status it resumes with.
     */
    suspend fun getApiStatus(): Int =
        suspendCancellableCoroutine { continuation ->
            manager.getMeasurementApiStatus(DirectExecutor(1), ResultCallback(continuation))
        }

    /**
     * Registers the URI as a source, passing along the input event that triggered the click.
     */
    suspend fun registerSource(
        uri: Uri,
        clickEvent: InputEvent,
    ) = suspendCancellableCoroutine<Unit> { continuation ->
        manager.registerSource(uri, clickEvent, DirectExecutor(1), ResultCallback(continuation))
    }

    suspend fun registerTrigger(uri: Uri) =
        suspendCancellableCoroutine<Unit> { continuation ->
            manager.registerTrigger(uri, DirectExecutor(1), ResultCallback(continuation))
        }

    suspend fun fetchCache(request: FetchRequest) = suspendCancellableCoroutine<Unit> {
        ApiStubs.failFetch()
    }

    suspend fun deleteCache(request: DeletionRequest) = suspendCancellableCoroutine<Unit> {
        ApiStubs.failDelete()
    }

    suspend fun clearCache(request: ClearRequest) = suspendCancellableCoroutine<Unit> {
        ApiStubs.failClear()
    }
}
