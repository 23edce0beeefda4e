package com.ixnerex.whitelabel.commons.webkit.jsinterfaces.handlers.loader.tracker

import com.ixnerex.whitelabel.tracker.service.ExceptionTracker
import com.ixnerex.whitelabel.tracker.service.impl.ExceptionTrackerImpl
import app.analytics.InteractionTracker
import analytics.events.EventType
import analytics.events.MobileInteractionsTracker

/**
 * Implementation of [NativeLoaderTrack] that logs interaction events and records breadcrumbs
 * for monitoring native loading events.
 */
class NativeLoaderTrackImpl : NativeLoaderTrack {

    /**
     * Tracks when the loader is displayed to the user.
     *
     * @param url The URL associated with the loading operation.
     */
    override fun logShow(url: String?) {
        // Show and click events carry no duration, so their map holds at most the URL.
        val dataMap = buildDataMap(url)
        log(EventType.SHOW, dataMap)
    }

    /**
     * Tracks when the loader is dismissed.
     *
     * @param url The URL associated with the loading operation.
     * @param durationMillis Duration in milliseconds before it was dismissed.
     */
    override fun logDismiss(url: String?, durationMillis: Long?) {
        // Duration is sent as its decimal string, so 2300 becomes "2300".
        log(EventType.DISMISS, buildDataMap(url, durationMillis))
    }

    /**
     * Tracks when the loader is closed.
     *
     * @param url The URL associated with the loading operation.
     * @param durationMillis Duration in milliseconds before it was closed.
     */
    override fun logClose(url: String?, durationMillis: Long?) {
        log(EventType.CLOSE, buildDataMap(url, durationMillis))
    }

    /**
     * Tracks when the loader is sent to the background.
     *
     * @param url The URL associated with the loading operation.
     * @param durationMillis Duration in milliseconds before it went to the background.
     */
    override fun logBackground(url: String?, durationMillis: Long?) {
        log(EventType.BACKGROUND, buildDataMap(url, durationMillis))
    }

    /**
     * Tracks when the loading operation times out.
     *
     * @param url The URL associated with the loading operation.
     * @param durationMillis Duration in milliseconds before timeout occurred.
     */
    override fun logTimeout(url: String?, durationMillis: Long?) {
        log(EventType.TIMEOUT, buildDataMap(url, durationMillis))
    }

    /**
     * Tracks when the loader is clicked by the user.
     *
     * @param url The URL associated with the loading operation.
     */
    override fun logClick(url: String?) {
        val dataMap = buildDataMap(url)
        log(EventType.CLICK, dataMap)
    }

    /**
     * Builds a data map with event attributes (URL and duration if applicable).
     *
     * @param url The target URL.
     * @param durationMillis Optional duration in milliseconds.
     * @return A map of attributes, or null if empty.
     */
    private fun buildDataMap(url: String?, durationMillis: Long? = null): Map<String, String>? {
        // Returns null when both inputs are null, so callers pass null extras instead of an empty
        // map. For example, url "/a" with 1500 ms gives {url=/a, duration=1500}.
        return mutableMapOf<String, String>().apply {
            url?.let { this[ATTRIBUTE_URL] = it }
            durationMillis?.let { this[ATTRIBUTE_DURATION] = it.toString() }
        }.takeIf { it.isNotEmpty() }
    }

    /**
     * Logs an interaction event and records a breadcrumb with the same data.
     *
     * @param action The type of event (DISMISS, CLOSE, CLICK, etc.).
     * @param extras Optional map of additional event data.
     */
    private fun log(action: EventType, extras: Map<String, String>?) {
        mobileInteractionsTracker.trackInteraction(action, CATEGORY, extras)
        // The breadcrumb always receives a mutable map: a copy of the extras, or an empty one when
        // there are none.
        exceptionTracker.trackBreadcrumb(BREADCRUMB_NAME, extras?.toMutableMap() ?: mutableMapOf())
    }

    /**
     * Provides the tracker used to register breadcrumbs.
     *
     * @return The [ExceptionTracker] instance.
     */
    private val exceptionTracker: ExceptionTracker
        get() = ExceptionTrackerImpl.getInstance()

    /**
     * Provides the tracker used to record mobile interaction events.
     *
     * @return The [MobileInteractionsTracker] instance.
     */
    private val mobileInteractionsTracker: MobileInteractionsTracker
        get() = InteractionTracker

    companion object {
        /**
         * Category and breadcrumb name share one value; changing only one separates analytics
         * events from breadcrumbs for the same action.
         */
        private const val CATEGORY = "native-loader"
        private const val BREADCRUMB_NAME = "native-loader"
        private const val ATTRIBUTE_URL = "url"
        private const val ATTRIBUTE_DURATION = "duration"

        /**
         * Singleton instance of [NativeLoaderTrackImpl].
         */
        @Volatile
        private var INSTANCE: NativeLoaderTrack? = null

        /**
         * The first caller creates and stores the instance under the companion lock; later calls
         * return the stored one without locking.
         */
        fun getInstance(): NativeLoaderTrack =
            INSTANCE ?: synchronized(this) {
                INSTANCE ?: NativeLoaderTrackImpl().also { INSTANCE = it }
            }
    }
}
