package com.ixnerex.whitelabel.commons.webkit.jsinterfaces.handlers.loader

/**
 * Native loading overlay shown over web content, keyed by page URL.
 */
interface NativeLoaderHandler {
    fun isShowingLoading(): Boolean
    fun showLoading(url: String?)
    fun dismissLoader()
}
