package com.ixnerex.whitelabel.tracker

import android.content.Context
import com.google.gson.Gson
import com.ixnerex.whitelabel.tracker.service.ExceptionTracker
import java.util.UUID

/**
 * Holds the one LogTrackerAppContext of the process; init must run (at app start) before any
 * tracker call reads it.
 */
object LogTrackerContextProvider {

    private const val PREFS = "log_tracker"
    private const val TRACKER_ID_KEY = "tracker_id"

    val gsonMapper: Gson = Gson()

    @Volatile
    private var context: LogTrackerAppContext? = null

    /**
     * The tracker id is kept across launches; the unit of work (uow) is new for each process.
     */
    @JvmStatic
    fun init(appContext: Context, clientInfo: String, logExceptionTracker: ExceptionTracker? = null) {
        val prefs = appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val trackerId = prefs.getString(TRACKER_ID_KEY, null)
            ?: UUID.randomUUID().toString().also { prefs.edit().putString(TRACKER_ID_KEY, it).apply() }
        context = LogTrackerAppContext(appContext, clientInfo, trackerId, UUID.randomUUID().toString(),
            logExceptionTracker)
    }

    @JvmStatic
    fun get(): LogTrackerAppContext =
        context ?: throw IllegalStateException("LogTrackerContextProvider.init was not called")
}
