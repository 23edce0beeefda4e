/*
 * Hosts a WebView inside a bottom sheet dialog. innerInitView attaches two JavaScript interfaces,
 * a BottomSheetWebViewClient and the settings, then calls the subclass's loadInitialContent. Page
 * events come back through BottomSheetCallback and BottomSheetAction, which close the sheet,
 * forward results to the parent fragment manager or load links inside the sheet. Dismissals from
 * onDismiss, the page and drag gestures go through dismissWithAnimation, which slides the window
 * away and then finishes the host activity; the shared dismissed flag keeps that to one run.
 */
package app.bottomsheet

import actions.ActionDispatcher
import actions.ActionListener
import actions.DefaultHandlerFactory
import actions.ActionRegistry
import android.content.DialogInterface
import android.webkit.WebSettings
import android.webkit.WebView
import app.debug.webview.DebugHeaderStore
import app.webview.interceptor.WebViewNavigationInterceptor
import app.bottomsheet2.BottomSheetJsBridge
import com.gm.despegar.R
import debugpanel.DebugPanelBinding
import io.BaseBottomSheetDialogFragment
import androidx.coordinatorlayout.widget.CoordinatorLayout
import android.widget.FrameLayout
import seek.SeekHandler
import seek.PageSettings
import web.bridge.WebMessageBridge
import webview2.BottomSheetWebViewClient

/**
 * Base bottom sheet fragment with WebView management and dismissal logic.
 */
@Suppress("DEPRECATION")
abstract class BottomSheetWebViewFragment : BaseBottomSheetDialogFragment<DebugPanelBinding>() {

    /**
     * Assigned in innerInitView; reading it earlier throws. BottomSheetCallback hands it to the
     * page-load binder.
     */
    internal lateinit var bottomSheetWebViewClient: BottomSheetWebViewClient
    private val interceptors = listOf(WebViewNavigationInterceptor())
    private val messageQueue = DebugHeaderStore()
    /**
     * Set by the first dismissWithAnimation call and never reset, so later calls return at once.
     */
    private var dismissed = false
    val tracker by lazy(TrackerProvider)

    internal var webView: WebView? = null
    /**
     * Throws instead of returning null, so onResume, onPause and onDestroyView rely on
     * innerInitView or the page-finished callback having set webView first.
     */
    fun getWebView(): WebView = webView
        ?: throw UninitializedPropertyAccessException("lateinit property webView has not been initialized")
    /**
     * Invoked on each onResume while non-null; the page-finished callback sets it to an action
     * that re-runs innerInitView and then nulls it.
     */
    internal var onReadyCallback: (() -> Unit)? = null
    /**
     * The dispatcher the page's actions run through (its "webview.localWeb" command): besides the
     * defaults, "dismiss_view" closes the sheet and "navigateInside" loads the link in the sheet
     * (the types the page's injected dismissView() / navigateInternallyTo(url) send).
     */
    internal val actionDispatcher: ActionDispatcher by lazy {
        val registry = ActionRegistry(requireContext())
        registry.register(DefaultHandlerFactory("dismiss_view") { ActionListener { BottomSheetAction(this, 0)() } })
        registry.register(DefaultHandlerFactory("navigateInside") {
            // Actions without a link are ignored; otherwise callback 0 loads the link in this
            // WebView and registers a page-load binder.
            ActionListener { action -> action.link?.let { BottomSheetCallback(this, 0)(it) } }
        })
        ActionDispatcher(registry)
    }

    /**
     * Inflates with no parent, and the cast fails unless the layout's root is a CoordinatorLayout.
     */
    final override fun getViewBinding(): DebugPanelBinding {
        val view = layoutInflater.inflate(R.layout.fragment_bottom_sheet_web, null, false)
        return DebugPanelBinding(
            view as CoordinatorLayout,
            view.findViewById<FrameLayout>(R.id.container),
            view.findViewById<WebView>(R.id.webView)
        )
    }

    final override fun innerInitView() {
        // A missing key and null arguments both give false.
        val shouldApplyEvaStyle = arguments?.getBoolean("SHOULD_APPLY_EVA_STYLE_KEY") ?: false

        // Fallback to binding WebView if not provided by subclass
        if (webView == null) {
            // Only takes the layout's WebView when none is stored, so one set earlier by the
            // page-finished callback is kept.
            webView = binding.webView
        }

        getWebView().apply {
            // Page scripts reach this under the name BottomSheetJsInterface; emitted events go to
            // callback 1 and dismiss requests go to action 3.
            addJavascriptInterface(
                BottomSheetJsBridge(
                    onEmitEvent = BottomSheetCallback(this@BottomSheetWebViewFragment, 1),
                    onDismiss = BottomSheetAction(this@BottomSheetWebViewFragment, 3)
                ),
                "BottomSheetJsInterface"
            )

            val url = arguments?.getString("data")
            val jsMap = getJsCommandMap()
            // eventNames and the SeekHandler below come from the same map, so the client and the
            // message bridge share one command set.
            val client = BottomSheetWebViewClient(
                url = url,
                onPageFinished = BottomSheetCallback(this@BottomSheetWebViewFragment, 2),
                interceptors = interceptors,
                pageSettings = PageSettings(
                    themeConfig = 5,
                    shouldApplyEvaStyle = shouldApplyEvaStyle
                ),
                callbackQueue = messageQueue,
                eventNames = jsMap.keys
            )

            val logger = SeekHandler()
            logger.commands.putAll(jsMap)

            addJavascriptInterface(
                WebMessageBridge(logger, this),
                "PostMessageListenerWebInterface"
            )

            // Kept on the fragment so BottomSheetCallback can pass the client to its binder.
            this@BottomSheetWebViewFragment.bottomSheetWebViewClient = client
            webViewClient = client

            // JavaScript must be enabled for both bridges to work; setRenderPriority is
            // deprecated, which the class-level suppression covers.
            settings.apply {
                setJavaScriptEnabled(true)
                setDomStorageEnabled(true)
                setDatabaseEnabled(true)
                setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL)
                setRenderPriority(WebSettings.RenderPriority.HIGH)
            }

            // Injected JavaScript interfaces only appear to the page after the next load, so both
            // are attached before any content loads.
            loadInitialContent()
        }
    }

    abstract fun getJsCommandMap(): Map<String, Any>

    /**
     * Subclasses must implement to load their specific content (URL vs HTML).
     */
    abstract fun loadInitialContent()

    final override fun onResume() {
        super.onResume()
        getWebView().onResume()
        // Runs after the WebView resumes, so a pending ready action works on a live WebView.
        onReadyCallback?.invoke()
    }

    final override fun onPause() {
        // Pauses the WebView before the base onPause, the reverse of onResume's order.
        getWebView().onPause()
        super.onPause()
    }

    /**
     * Handles sheet dismissal with animation.
     * Guards against multiple dismissal calls via dismissed flag.
     */
    fun dismissWithAnimation() {
        if (dismissed) return
        dismissed = true

        // With no dialog the call ends here, but dismissed stays true.
        val dialog = dialog ?: return
        // Slides the window down by its own height while fading it out over 400 ms. Only when the
        // animation ends does dismissFragment run, so the dialog stays on screen until then.
        dialog.window?.decorView?.apply {
            animate()
                .translationY(height.toFloat())
                .alpha(0f)
                .setDuration(400L)
                .withEndAction { dismissFragment(dialog) }
                .start()
        }
    }

    /**
     * Routes system dismissals through the animation; the base onDismiss runs later, from
     * dismissFragment.
     */
    final override fun onDismiss(dialog: DialogInterface) {
        dismissWithAnimation()
    }

    final override fun onDestroyView() {
        // Drops the container's touch listener before the view goes away.
        binding.container.setOnTouchListener(null)
        // destroy comes last because the WebView cannot be used after it.
        getWebView().apply {
            stopLoading()
            removeAllViews()
            destroy()
        }
        super.onDestroyView()
    }

    fun dismissFragment(dialog: DialogInterface) {
        // Calling super skips this class's onDismiss override, so dismissWithAnimation is not
        // re-entered.
        super.onDismiss(dialog)
        activity?.finish()
    }
}
