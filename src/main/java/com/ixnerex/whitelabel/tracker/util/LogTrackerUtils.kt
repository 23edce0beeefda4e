package com.ixnerex.whitelabel.tracker.util

import com.ixnerex.whitelabel.tracker.LogTrackerContextProvider
import com.google.gson.reflect.TypeToken
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.sync.Mutex

/**
 * Internal utility functions for the LogTracker library.
 *
 * This object encapsulates helper functions for internal use within the library.
 */
@Instrumented
object LogTrackerUtils {
    /**
     * Mutex for managing concurrent file operations.
     */
    val fileLockManager = Mutex()

    /**
     * Deserializes a JSON string to a map of event attributes.
     *
     * @param event JSON string to deserialize
     * @return Map of string keys to maps of event attributes
     */
    fun getMapEvent(event: String): Map<String, Map<String, Any>> =
        GsonInstrumentation.fromJson<Map<String, Map<String, Any>>>(
            LogTrackerContextProvider.gsonMapper,
            event,
            object : TypeToken<Map<String, Map<String, Any>>>() {}.type
        )
}
