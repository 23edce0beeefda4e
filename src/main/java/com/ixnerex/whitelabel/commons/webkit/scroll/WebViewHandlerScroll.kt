/*
 * Forwards a WebView's scroll events to an optional callback only while its view-tree lifecycle is
 * resumed. The constructor registers the instance as an observer, onResume sets it as the
 * WebView's scroll listener and onPause clears it. A flag keeps the set and the clear from
 * repeating.
 */
package com.ixnerex.whitelabel.commons.webkit.scroll

import android.view.View
import android.webkit.WebView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner

class WebViewHandlerScroll(
    private val webView: WebView,
    private val onScrollChange: WebViewOnScrollChange?
) : DefaultLifecycleObserver, View.OnScrollChangeListener {
    private var onScrollChangedListenerAlreadyAdded = false
    private val lifecycleOwner: LifecycleOwner?

    init {
        // An owner is found only if the WebView is already attached to a tree that has one;
        // otherwise no observer is added and the listener is never set.
        lifecycleOwner = webView.findViewTreeLifecycleOwner()
        // Adding an observer to an already resumed lifecycle replays events up to onResume, which
        // attaches the listener at once.
        lifecycleOwner?.lifecycle?.addObserver(this)
    }

    private fun addOnScrollChangedListener() {
        if (onScrollChangedListenerAlreadyAdded.not()) {
            webView.setOnScrollChangeListener(this)
            onScrollChangedListenerAlreadyAdded = true
        }
    }

    private fun removeOnScrollChangedListener() {
        if (onScrollChangedListenerAlreadyAdded) {
            webView.setOnScrollChangeListener(null)
            onScrollChangedListenerAlreadyAdded = false
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        removeOnScrollChangedListener()
    }

    override fun onResume(owner: LifecycleOwner) {
        addOnScrollChangedListener()
    }

    override fun onScrollChange(
        v: View?,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        onScrollChange?.onScrollChange(
            v,
            scrollX,
            scrollY,
            oldScrollX,
            oldScrollY
        )
    }

    interface WebViewOnScrollChange {
        fun onScrollChange(
            view: View?,
            scrollX: Int,
            scrollY: Int,
            oldScrollX: Int,
            oldScrollY: Int
        )
    }
}
