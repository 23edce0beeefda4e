package com.ixnerex.whitelabel.commons.webkit.jsinterfaces.handlers.loader

/**
 * Native loading overlay shown over web content, keyed by page URL.
 */
interface NativeLoaderHandler {
    fun isShowingLoading(): Boolean
    fun showLoading(url: String?)
    fun dismissLoader()

    /**
     * Runs while the hosting screen is started (the caller restarts it on each start): brings the
     * handler's state in line with the loader view, then waits until it is cancelled.
     */
    suspend fun observeAndUpdateNativeLoader()
}
