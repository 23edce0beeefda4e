package com.ixnerex.whitelabel.tracker.service.impl

import com.ixnerex.whitelabel.tracker.LogTrackerContextProvider
import com.ixnerex.whitelabel.tracker.adapter.LogTrackerAdapter
import com.ixnerex.whitelabel.tracker.service.ExceptionTracker
import com.ixnerex.whitelabel.tracker.util.LogTrackerConstants.TAG
import com.ixnerex.whitelabel.tracker.worker.BreadcrumbOfflineWorker
import com.ixnerex.whitelabel.tracker.worker.ExceptionOfflineWorker
import com.ixnerex.whitelabel.tracker.worker.LogTrackerWorker
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.LogInstrumentation

/*
* Use this object to track usages.
*/
@Instrumented
class ExceptionTrackerImpl : ExceptionTracker {

    companion object {
        @Volatile
        private var tracker: ExceptionTrackerImpl? = null

        fun getInstance(): ExceptionTrackerImpl {
            // Double-checked locking: once set, the unsynchronized read is the fast path, and
            // @Volatile makes the assigned instance visible to other threads.
            return tracker ?: synchronized(this) {
                // Checked again under the lock so two threads that both pass the first check still
                // create only one instance.
                tracker ?: ExceptionTrackerImpl().also { tracker = it }
            }
        }
    }

    /**
     * Tracks events when they occur and stores them to be sent when the app comes back online.
     *
     * @param inputData A map of event information to track.
     */
    private fun trackOfflineBreadcrumb(inputData: Map<String, Map<String, Any?>>) {
        BreadcrumbOfflineWorker.writeBreadcrumb(inputData, LogTrackerContextProvider.get().workerManager)
    }

    /**
     * Tracks exception events when they occur and stores them to be sent when the app comes back online.
     *
     * @param inputData A map of event information to track.
     */
    private fun trackOfflineException(inputData: Map<String, Map<String, Any?>>) {
        ExceptionOfflineWorker.writeException(inputData, LogTrackerContextProvider.get().workerManager)
    }

    /**
     * Delegates to the interface default unchanged.
     */
    override fun trackBreadcrumb(message: String) {
        super.trackBreadcrumb(message)
    }

    /**
     * Tracks exception and crash events when they occur.
     *
     * @param exception Type of exception/crash.
     * @param caller Caller name/method.
     * @param message Custom exception message.
     * @param attributes Additional attributes to be sent.
     */
    override fun trackException(
        exception: Exception,
        caller: String?,
        message: String?,
        attributes: Map<String, Any?>?
    ) {
        LogInstrumentation.d(TAG, "trackException :: Starting trackException")
        // Connectivity is read once, so the attributes built below and the route chosen at the
        // branch always agree.
        val hasConnection = LogTrackerContextProvider.get().isInternetAvailable
        val inputData = LogTrackerAdapter.buildAttributes(
            exception,
            caller,
            message,
            attributes,
            hasConnection
        )
        if (hasConnection) {
            LogTrackerWorker.trackException(inputData, LogTrackerContextProvider.get().workerManager)
        } else {
            trackOfflineException(inputData)
        }
    }

    /**
     * Tracks events when they occur.
     *
     * @param name Name of the event.
     */
    override fun trackBreadcrumb(name: String, attributes: Map<String, Any?>?) {
        LogInstrumentation.d(
            TAG,
            "trackBreadcrumb :: Starting trackBreadcrumb $name"
        )
        val hasConnection = LogTrackerContextProvider.get().isInternetAvailable
        val inputData = LogTrackerAdapter.buildAttributes(name, attributes, hasConnection)
        // Breadcrumbs always take the offline path, whatever hasConnection says. LogTrackerWorker's
        // breadcrumb work is cancelled before the new breadcrumb is written; exception work stays.
        LogTrackerWorker.cancelAll(LogTrackerContextProvider.get().workerManager)
        trackOfflineBreadcrumb(inputData)
    }
}
