package com.ixnerex.webkit.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.activity.OnBackPressedCallback
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.location.LocationServices
import com.ixnerex.webkit.R
import com.ixnerex.webkit.WebKitWebViewClient
import com.ixnerex.webkit.WebViewManager
import com.ixnerex.webkit.databinding.WktBaseWebviewFragmentBinding
import com.ixnerex.webkit.javascript.EventJavascriptDispatcher
import com.ixnerex.webkit.location.LocationPermissionLifecycleObserver
import com.ixnerex.webkit.location.viewmodel.LocationViewModel
import com.ixnerex.webkit.location.viewmodel.LocationViewModelFactory
import com.ixnerex.webkit.util.Loader

/**
 * A fragment showing one WebView configured by [WebViewManager]: the page events bridge (with the
 * location request), the loading view, and back navigation through the WebView history.
 * Subclasses configure the manager in [onConfigureWebView] and load their page in
 * [onWebViewConfigured].
 */
abstract class BaseWebViewFragment : Fragment() {

    lateinit var webView: WebView
        private set
    lateinit var webViewManager: WebViewManager
        private set
    lateinit var eventJavascriptDispatcher: EventJavascriptDispatcher
        private set

    private var loadingView: View? = null
    private lateinit var locationPermissionObserver: LocationPermissionLifecycleObserver

    @get:IdRes
    open val loadingViewResId: Int
        get() = R.id.wktLoadingView

    @get:IdRes
    open val webViewResId: Int
        get() = R.id.wktWebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity = requireActivity()
        val locationViewModel = ViewModelProvider(
            this,
            LocationViewModelFactory(LocationServices.getFusedLocationProviderClient(activity), lifecycleScope)
        ).get(LocationViewModel::class.java)
        locationPermissionObserver = LocationPermissionLifecycleObserver(activity, locationViewModel)
        lifecycle.addObserver(locationPermissionObserver)
        eventJavascriptDispatcher = EventJavascriptDispatcher(activity, locationPermissionObserver)
        locationViewModel.locationStateView.observe(this, ObserverAdapter(LocationStateObserver(this)))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        WktBaseWebviewFragmentBinding.inflate(inflater, container, false).root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        webView = view.findViewById<WebView>(webViewResId)!!
        loadingView = view.findViewById<View>(loadingViewResId)
        val webViewClient = createWebViewClient()
        webViewClient.addPageLoadListener(loadingViewListener)
        webViewManager = WebViewManager(
            webView,
            viewLifecycleOwner,
            webViewClient,
            Loader(null),
            eventJavascriptDispatcher
        )
        webViewManager.onLoginFailedOrDismissed = ::onLoginFailedOrDismissed
        onConfigureWebView(webViewManager, webView)
        val manager = webViewManager
        manager.configureWebView {
            if (isAdded) onWebViewConfigured(manager, webView)
        }

        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (onWebViewGoBack(webView)) return
                if (webView.canGoBack()) {
                    webView.goBack()
                } else {
                    // Nothing left in this WebView: the activity handles the press.
                    isEnabled = false
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                    isEnabled = true
                }
            }
        })
        // Added last so it takes precedence over the history callback while it is enabled.
        createDefaultOnBackPressedCallback()?.let {
            requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, it)
        }
    }

    /**
     * The client set on the WebView; its page events reach this fragment.
     */
    open fun createWebViewClient(): WebKitWebViewClient = WebKitWebViewClient()

    /**
     * Called before the WebView is configured, to set the manager's options.
     */
    open fun onConfigureWebView(webViewManager: WebViewManager, webView: WebView) {}

    /**
     * Called once the WebView and its cookies are ready: the place to load the page.
     */
    open fun onWebViewConfigured(webViewManager: WebViewManager, webView: WebView) {}

    /**
     * A back press consumed by the page itself; false lets the WebView history handle it.
     */
    open fun onWebViewGoBack(webView: WebView): Boolean = false

    /**
     * An extra back callback that wins over the history one while enabled.
     */
    open fun createDefaultOnBackPressedCallback(): OnBackPressedCallback? = null

    open fun onLoginFailedOrDismissed() {}

    /** Shows the loading view until the next page load finishes (e.g. before a reload). */
    fun showLoadingView() {
        loadingView?.visibility = View.VISIBLE
    }

    /**
     * Shows the loading view while a page loads.
     */
    private val loadingViewListener = object : WebKitWebViewClient.PageLoadListener {
        override fun onPageStarted(webView: WebView, url: String) {
            loadingView?.visibility = View.VISIBLE
        }

        override fun onPageFinished(webView: WebView, url: String) {
            loadingView?.visibility = View.GONE
        }

        override fun onPageFinishedWithError(webView: WebView, url: String, errorCode: Int) {
            loadingView?.visibility = View.GONE
        }
    }

    override fun onDestroy() {
        if (::locationPermissionObserver.isInitialized) lifecycle.removeObserver(locationPermissionObserver)
        super.onDestroy()
    }
}
