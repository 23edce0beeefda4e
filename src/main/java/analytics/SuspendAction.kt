package analytics

import kotlinx.coroutines.suspendCancellableCoroutine
import uistate.TripModeEventEmitter

suspend fun LinkedHashMap<String, Any?>.addCommonTrackingParams(): LinkedHashMap<String, Any?> {
    return AnalyticsHelper.addCommonTrackingParams(this)
}

/**
 * Sets targetState to true, then suspends until the stored continuation is resumed.
 */
internal suspend fun TripModeEventEmitter.awaitLoaded() {
    return suspendCancellableCoroutine { cont ->
        transition.targetState.value = true
        continuation = cont
    }
}
