package com.ixnerex.whitelabel.commons.webkit.jsinterfaces.handlers.loader.tracker

/**
 * Interface that defines event tracking operations for the native loader lifecycle.
 * Allows logging user interactions such as show, dismiss, close, timeout, and clicks.
 */
interface NativeLoaderTrack {

    /**
     * Tracks when the loader is displayed to the user.
     *
     * @param url The URL associated with the loading operation.
     */
    fun logShow(url: String?)

    /**
     * Tracks when the loader is dismissed.
     *
     * @param url The URL associated with the loading operation.
     * @param durationMillis Duration in milliseconds before the loader was dismissed.
     */
    fun logDismiss(url: String?, durationMillis: Long?)

    /**
     * Tracks when the loader is closed.
     *
     * @param url The URL associated with the loading operation.
     * @param durationMillis Duration in milliseconds before the loader was closed.
     */
    fun logClose(url: String?, durationMillis: Long?)

    /**
     * Tracks when the loader is moved to background.
     *
     * @param url The URL associated with the loading operation.
     * @param durationMillis Duration in milliseconds before moving to background.
     */
    fun logBackground(url: String?, durationMillis: Long?)

    /**
     * Tracks when the loading operation times out.
     *
     * @param url The URL associated with the loading operation.
     * @param durationMillis Duration in milliseconds before the timeout occurred.
     */
    fun logTimeout(url: String?, durationMillis: Long?)

    /**
     * Tracks when the loader is clicked by the user.
     *
     * @param url The URL associated with the loading operation.
     */
    fun logClick(url: String?)
}
