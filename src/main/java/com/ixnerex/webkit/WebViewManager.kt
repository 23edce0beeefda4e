/*
 * Wraps a WebView and drives its setup, URL loading, cookie syncing and reloads around the host's
 * lifecycle. A caller builds the manager, sets its public flags, then calls configureWebView,
 * which applies settings and starts an asynchronous cookie write. Any loadUrl call made before
 * that write finishes is held, and the last one is loaded afterwards. Lifecycle callbacks decide
 * on resume whether to reload because auth cookies changed, a refresh broadcast arrived, the host
 * asks for it, or a pause interval passed. The companion uses one mutex to serialize cookie writes
 * across all instances, and it remembers the last written cookie state so unchanged cookies are
 * not rebuilt.
 */
package com.ixnerex.webkit

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.SystemClock
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.ixnerex.webkit.config.CommonCookiesProvider
import com.ixnerex.webkit.config.WebKit
import com.ixnerex.webkit.config.WebViewRequestInterceptor
import com.ixnerex.webkit.cookies.CompositeCookiePermissionProviderFactory
import com.ixnerex.webkit.interceptor.LoginSpecialDomainWebViewUrlInterceptor
import com.ixnerex.webkit.interceptor.LoginWebViewUrlInterceptor
import com.ixnerex.webkit.interceptor.WebViewUrlInterceptor
import com.ixnerex.webkit.javascript.EventJavascriptDispatcher
import com.ixnerex.webkit.util.AppDomainsUtils
import com.ixnerex.webkit.util.InternalReferrerHelper
import com.ixnerex.webkit.util.Loader
import com.ixnerex.webkit.util.NetworkUtils

import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import okhttp3.Cookie

/**
 * Registers itself on the given lifecycle at construction, so onPause, onResume and onDestroy run
 * without further wiring. webViewClient defaults to a WebKitWebViewClient, and the interceptor,
 * debug interceptor and history-clearing hooks used below apply only when the client is that type.
 */
class WebViewManager(
    val webView: WebView,
    lifecycleOwner: LifecycleOwner,
    val webViewClient: WebViewClient? = WebKitWebViewClient(),
    private val loader: Loader,
    private val eventJavascriptDispatcher: EventJavascriptDispatcher,
) : LifecycleObserver {

    var webChromeClient: WebChromeClient? = null
    var domain: String? = null
    var onLoginStarted: (() -> Unit)? = null
    var onLoginFailedOrDismissed: (() -> Unit)? = null
    var additionalHttpHeaders: Map<String, String>? = null
    var replaceUrlDomainEnabled = true
    var useCustomUserAgentEnabled = true
    /**
     * When true, innerLoadUrl shows an error dialog and stops instead of loading while the device
     * has no connection.
     */
    var intialConnectionCheckEnabled = true
    var redirectToBrowserInterceptorEnabled = true
    /**
     * For an auth reload without a redirect url, chooses the current url over the first url
     * loaded.
     */
    var useCurrentUrlToReloadForAuthUpdate = true
    var onResumeReloadForAuthUpdateEnabled = true
    var onResumeReloadForRefreshRequiredEnabled = true
    /**
     * Zero or less turns off the time-based reload on resume. A positive value is compared in
     * milliseconds against the time since the last pause.
     */
    var onResumeReloadAfterIntervalMillis = 0L
    /**
     * Null defers to the debug config's own header-injection switch. It is only read outside
     * production.
     */
    var injectDebugHeadersEnabled: Boolean? = null
    var customDebugHttpHeaders: Map<String, String>? = null
    var customDebugWebViewRequestInterceptor: WebViewRequestInterceptor? = null
    /**
     * When true, an auth reload first navigates to about:blank and clears history, so back
     * navigation cannot return to pages loaded with the old session.
     */
    var clearHistoryWithReloadForAuthUpdate: Boolean = false
    var loginInterceptorEnabled = true
    /**
     * Asked on resume only when neither an auth change nor a refresh broadcast triggered a reload
     * first.
     */
    var shouldRefreshWhenRevisited: () -> Boolean = { false }
    var nativeAuthenticationEnabled = true

    private var lastOnPauseTimeMillis = 0L
    /**
     * Holds the auth cookies last written for this instance. It stays null until the first write
     * completes, and while it is null no auth change is reported.
     */
    private var lastAuthenticationCookies: Map<String, String?>? = null
    /**
     * Blocks overlapping auth reloads that have no redirect url. It is cleared when the cookie
     * write completes and on every pause.
     */
    private var reloadForAuthInProgress = false
    /**
     * Set on destroy so that cookie callbacks finishing later do not touch the destroyed WebView
     * or call back into the host.
     */
    private var destroyed = false
    /**
     * Headers sent with every loadUrl. They start as additionalHttpHeaders and are replaced by the
     * merged debug headers when those are injected.
     */
    private var loadUrlHttpHeaders: Map<String, String>? = null
    private var initialUrl: String? = null
    private var replacementScheme = HTTPS_SCHEME
    /**
     * Null leaves the port out of the rewritten authority. It is set only from a debug base url
     * that names a port.
     */
    private var replacementPort: Int? = null
    /**
     * Only the latest url requested before configuration finishes is kept.
     */
    private var pendingUrl: String? = null
    private var webViewConfigured = false
    private var firstOnResume = true
    private var refreshRequiredBroadcastReceiver: BroadcastReceiver? = null
    /**
     * Set by the receiver and cleared on each reload. While the refresh option is on, it is also
     * cleared on each pause, so only a broadcast arriving while paused causes a reload on the next
     * resume.
     */
    private var refreshRequiredReceived = false

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    /**
     * Receives the local refresh broadcast. It only raises a flag; the reload itself waits for
     * onResume.
     */
    inner class RefreshRequiredBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (ACTION_REFRESH_REQUIRED == intent?.action) {
                refreshRequiredReceived = true
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private fun onPause() {
        // A context that is not an Activity counts as not finishing.
        val activity:Activity? = webView.context as? Activity
        val isFinishing = activity?.isFinishing ?: false

        if(onResumeReloadForRefreshRequiredEnabled){
            refreshRequiredReceived = false
            // The receiver is registered once and kept until onDestroy. A finishing activity gets
            // none because no resume follows.
            if (!isFinishing && refreshRequiredBroadcastReceiver == null) {
                val broadcastReceiver = RefreshRequiredBroadcastReceiver()
                LocalBroadcastManager.getInstance(webView.context).registerReceiver(broadcastReceiver, IntentFilter(ACTION_REFRESH_REQUIRED))
                refreshRequiredBroadcastReceiver = broadcastReceiver
            }
        }
        if(onResumeReloadAfterIntervalMillis > 0){
            // Uses elapsedRealtime, so time spent with the device asleep counts toward the
            // interval.
            lastOnPauseTimeMillis = SystemClock.elapsedRealtime()
        }
        // Clears the guard so the next resume can start another auth reload, even if the earlier
        // callback has not finished.
        reloadForAuthInProgress = false
    }

    private fun onReload(){
        refreshRequiredReceived = false
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private fun onResume() {
        // The first resume follows the initial load, so nothing is reloaded.
        if (firstOnResume) {
            firstOnResume = false
        } else {
            // Checks run in order and at most one reload happens per resume: auth change first,
            // then the refresh broadcast, then the host's request, then the elapsed interval.
            if (onResumeReloadForAuthUpdateEnabled && authCookiesWasChanged()) {
                onReload()
                reloadForAuthUpdate()
            } else if(refreshRequiredReceived){
                onReload()
                //Rebuild cookies before reloading
                reloadWithCookiesUpdate()
            } else if(shouldRefreshWhenRevisited()){
                onReload()
                webView.reload()
            } else {
                // Example: with an interval of 60000 ms, a pause at 1,000,000 and a resume at
                // 1,070,000 give 70,000 > 60,000, so the page reloads. lastOnPauseTimeMillis stays
                // 0 until a pause happens with a positive interval, and a 0 skips the check.
                if (onResumeReloadAfterIntervalMillis > 0 && lastOnPauseTimeMillis > 0 &&
                    SystemClock.elapsedRealtime() - lastOnPauseTimeMillis > onResumeReloadAfterIntervalMillis) {
                    onReload()
                    webView.reload()
                }
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onDestroy() {
        destroyed = true
        refreshRequiredBroadcastReceiver?.let {
            LocalBroadcastManager.getInstance(webView.context).unregisterReceiver(it)
        }
        // Errors while tearing down the WebView are logged and swallowed, so lifecycle dispatch
        // continues.
        try {
            webView.stopLoading()
            webView.removeAllViews()
            webView.destroy()
        } catch (e: Exception) {
            WebKit.exceptionTracker.logHandledException(e)
        }
    }

    /**
     * Must run before loads take effect, because loadUrl only queues until the cookie write
     * started here finishes. onComplete runs on the main thread after the write, even when the
     * write failed, but not at all if the manager was destroyed meanwhile.
     */
    fun configureWebView(onComplete: () -> Unit) {
        webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            databaseEnabled = true
            layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
            setRenderPriority(WebSettings.RenderPriority.HIGH)
            if (useCustomUserAgentEnabled) {
                WebKit.userAgentGenerator?.let {
                    userAgentString = it.buildUserAgent()
                }
            }
        }
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)

        webView.addJavascriptInterface(WebKitFirebaseJavaScriptInterface(), "FirebaseAnalyticsWebInterface")
        webView.addJavascriptInterface(WebKitFirebaseAnalyticsWebInterface(), "AnalyticsWebInterface")
        webView.addJavascriptInterface(WebKitPostMessageListenerJavaScriptInterface(eventJavascriptDispatcher), "PostMessageListenerWebInterface")

        // Remote debugging is allowed in every non-production build.
        WebView.setWebContentsDebuggingEnabled(!WebKit.appInfo.isProductionEnvironment)

        webView.setWebChromeClient(webChromeClient)
        webViewClient?.let { webView.webViewClient = it }
        // Copied here, before applyDebugConfig runs, so debug headers can replace it.
        loadUrlHttpHeaders = additionalHttpHeaders
        if (!WebKit.appInfo.isProductionEnvironment) {
            applyDebugConfig()
        }

        // Default domain for each product
        if (domain.isNullOrBlank()) {
            // The debug base url, applied just above, takes precedence over this default.
            domain = WebKit.appInfo.siteDomain
        }

        (this.webViewClient as? WebKitWebViewClient)?.defaultInterceptors = buildDefaultInterceptors()

        // Disparamos de forma asincrónica el setCookies y luego el onComplete. No se bloquea el UI
        val authenticationCookies = AuthenticationService.authenticationCookies()
        // The cookies captured before the write are stored as the last known ones. A change made
        // during the write therefore shows up as a difference on the next resume.
        setCookiesIfNeeded(
            authenticationCookies = authenticationCookies,
            cookiesProvider = WebKit.commonCookiesProvider,
            context = webView.context,
            nativeAuthenticationEnabled = nativeAuthenticationEnabled
        ) {
            if (!destroyed) {
                lastAuthenticationCookies = authenticationCookies
                webViewConfigured = true
                onComplete()
                // The queued url is loaded after onComplete, so the host's own setup runs first.
                pendingUrl?.let {
                    innerLoadUrl(it, false)
                    pendingUrl = null
                }
            }
        }
    }

    fun loadUrl(url: String) = loadUrl(url, false)

    /**
     * A url requested while another is queued replaces it. A queued url is later loaded with
     * clearHistory false.
     */
    fun loadUrl(url: String, clearHistory: Boolean) {
        if (webViewConfigured) {
            pendingUrl = null
            innerLoadUrl(url, clearHistory)
        } else {
            pendingUrl = url
        }
    }

    /**
     * Loads the given url in the webView, replacing its domain and scheme when enabled,
     * setting the auth webView cookie and adding the configured headers and referrer.
     */
    private fun innerLoadUrl(url: String, clearHistory: Boolean) {
        // If domain is null, the url is used unchanged even when replacement is enabled.
        val webViewUrl = if (replaceUrlDomainEnabled) {
            domain?.let {
                replaceDomainAndScheme(url, it)
            } ?: url
        } else {
            url
        }

        (webViewClient as? WebKitWebViewClient)?.onBeforePageStarted(webView, webViewUrl)

        // The client is told the page started and then failed with ERROR_CONNECT, so its listeners
        // see the same sequence as for a network error.
        if (intialConnectionCheckEnabled && !NetworkUtils.hasInternetConnection(webView.context)) {
            PageLoadErrorDialogFragment.show(webView, R.string.wktConnectionErrorMessage)
            (webViewClient as? WebKitWebViewClient)?.onPageFinishedWithError(
                view = webView,
                url = webViewUrl,
                errorCode = WebViewClient.ERROR_CONNECT
            )
            return
        }

        domain?.let {
            CookieService.setAuthWebViewCookie(
                url = webViewUrl,
                domain = it.substringAfter(".", it)
            )
        }

        // Remembered as the fallback url for auth reloads.
        initialUrl = webViewUrl

        // Copied so the referrer is added per load without changing the stored headers.
        val headers = loadUrlHttpHeaders?.toMutableMap() ?: mutableMapOf()
        InternalReferrerHelper.getReferrerFromIntent(webView.context as? Activity)?.let { referrer ->
            headers[REFERER_HEADER] = referrer
        }
        // A just-finished loader takes precedence over clearHistory. Its flag is reset, so this
        // happens only once.
        if (loader.wasLoaderLoaded) {
            clearHistoryOnFirstLoad {
                webView.loadUrl(webViewUrl, headers)
            }
        } else if (clearHistory) {
            clearWebView {
                webView.loadUrl(webViewUrl, headers)
            }
        } else {
            webView.loadUrl(webViewUrl, headers)
        }
    }

    /**
     * Returns an empty list when the login interceptor is turned off.
     */
    private fun buildDefaultInterceptors(): List<WebViewUrlInterceptor> {
        val webViewInterceptors = mutableListOf<WebViewUrlInterceptor>()
        if (loginInterceptorEnabled) {
            webViewInterceptors.addAll(createLoginInterceptors())
        }
        return webViewInterceptors.toList()
    }

    private fun createLoginInterceptors(): List<WebViewUrlInterceptor> {
        // Both interceptors share one callback instance, so redirectUrl and the destroyed checks
        // behave the same whichever one handled the login.
        val loginInterceptorCallback = object : LoginSpecialDomainWebViewUrlInterceptor.AuthenticationCallbackWithRedirect() {
            override fun onLoginStarted() {
                onLoginStarted?.invoke()
            }

            override fun onLoginFailedOrDismissed() {
                if (!destroyed) {
                    onLoginFailedOrDismissed?.invoke()
                }
            }

            override fun onLoginSuccess() {
                if (!destroyed) {
                    // The redirect url bypasses the in-progress guard in reloadForAuthUpdate, so a
                    // finished login always reloads.
                    reloadForAuthUpdate(redirectUrl)
                }
            }
        }

        // The special-domain interceptor is listed before the general one.
        return listOf(
            LoginSpecialDomainWebViewUrlInterceptor(
                redirectDomain = domain,
                authenticationCallback = loginInterceptorCallback
            ),
            LoginWebViewUrlInterceptor(loginInterceptorCallback)
        )
    }

    private fun applyDebugConfig() {
        WebKit.debugConfig?.let { debugConfig ->
            debugConfig.customBaseUrl?.let { customBaseUrl ->
                val uri = Uri.parse(customBaseUrl)
                // The debug base url replaces domain, scheme and port, and it forces replacement
                // on even if the host turned it off.
                domain = uri.host
                uri.scheme?.let { replacementScheme = it }
                // Uri.port is -1 when the url names no port, which leaves the port out.
                replacementPort = if (uri.port > 0) uri.port else null
                replaceUrlDomainEnabled = true
                redirectToBrowserInterceptorEnabled = AppDomainsUtils.hasAppDomain(uri = uri)
            }

            if (injectDebugHeadersEnabled ?: debugConfig.isInjectHeadersEnabled) {
                (webViewClient as? WebKitWebViewClient)?.apply {
                    debugWebViewRequestInterceptor = customDebugWebViewRequestInterceptor ?: debugConfig.createDebugWebViewRequestInterceptor(customDebugHttpHeaders)
                }

                // Later puts win: custom debug headers override debug config headers, which
                // override additionalHttpHeaders.
                val headersToInject = mutableMapOf<String, String>().apply {
                    additionalHttpHeaders?.let { putAll(it) }
                    debugConfig.debugHeaders?.let { putAll(it) }
                    customDebugHttpHeaders?.let { putAll(it) }
                }

                loadUrlHttpHeaders = headersToInject.toMap()
            }
        }
    }

    /**
     * Rewrites cookies without reloading the page.
     */
    fun privateReloadCookies() {
        reloadWithCookiesUpdate(false)
    }

    internal fun reloadForAuthUpdateIfNeeded() {
        if (authCookiesWasChanged()) {
            reloadForAuthUpdate()
        }
    }

    /**
     * Obtenemos cookies de auth de [AuthenticationService], las seteamos y recargamos
     * la url de redirect, la url actual o la url inicial.
     */
    private fun reloadForAuthUpdate(redirectUrl: String? = null) {
        // A redirect url is allowed through even while another auth reload is running.
        if (reloadForAuthInProgress && redirectUrl == null) {
            return
        }
        reloadForAuthInProgress = true

        val authCookies = AuthenticationService.authenticationCookies()
        setCookiesIfNeeded(authCookies, WebKit.commonCookiesProvider, webView.context) {
            if (!destroyed) {
                lastAuthenticationCookies = authCookies
                val urlToReload = redirectUrl ?: run {
                    // The client's tracked beforeStartedUrl is tried first, then webView.url. If
                    // both are null, or the current url is not wanted, initialUrl is used.
                    val url = (webViewClient as? WebKitWebViewClient)?.beforeStartedUrl ?: webView.url
                    if (useCurrentUrlToReloadForAuthUpdate && url != null) url else initialUrl
                }
                urlToReload?.let {
                    val headers = loadUrlHttpHeaders ?: emptyMap()
                    if (clearHistoryWithReloadForAuthUpdate) {
                        clearWebView {
                            webView.loadUrl(it, headers)
                        }
                    } else {
                        webView.loadUrl(it, headers)
                    }
                } ?: WebKit.exceptionTracker.logWarningException("WebView not reloaded after auth update because the url is null")
            }
            // Reset even when destroyed, so the flag never stays set after the callback.
            reloadForAuthInProgress = false
        }
    }

    /**
     * Rebuild all the cookies, including auth cookies, commons cookies, etc, not only the auth cookies
     */
    private fun reloadWithCookiesUpdate(reloadWebView:Boolean = true) {
        // Unlike reloadForAuthUpdate, this reloads the current page as it is, without choosing a
        // url or sending the configured headers.
        val authCookies = AuthenticationService.authenticationCookies()
        setCookiesIfNeeded(authCookies, WebKit.commonCookiesProvider, webView.context) {
            if (!destroyed) {
                lastAuthenticationCookies = authCookies
                if(reloadWebView) {
                    webView.reload()
                }
            }
        }
    }

    /**
     * Compares maps by content. It returns false before the first cookie write, when nothing has
     * been recorded.
     */
    private fun authCookiesWasChanged(): Boolean = !(lastAuthenticationCookies?.equals(AuthenticationService.authenticationCookies()) ?: true)

    /**
     * Replaces the scheme and domain of the given url.
     *
     * @param url Url where this method will not be rewritten if it is a
     * [FILE_SCHEME] scheme.
     * @param domain New domain
     *
     * @return The url with replaced domain and modified scheme if needed.
     */
    private fun replaceDomainAndScheme(url: String, domain: String): String {
        val uri = Uri.parse(url)

        return if (FILE_SCHEME == uri.scheme) {
            url
        } else {
            val replacementAuthority = replacementPort?.let { port ->
                "$domain:$port"
            } ?: domain

            uri.buildUpon().scheme(replacementScheme).encodedAuthority(replacementAuthority).toString()
        }
    }

    /**
     * The load runs in the evaluateJavascript callback, after about:blank has replaced the current
     * entry. The client clears history again once the next page finishes, so the blank page is not
     * left behind.
     */
    private fun clearWebView(onComplete: () -> Unit) {
        webView.stopLoading()
        webView.clearHistory()
        (webViewClient as? WebKitWebViewClient)?.clearHistoryOnNextPageFinished()
        webView.evaluateJavascript(LOCATION_REPLACE_ABOUT_BLANK_JAVASCRIPT) { onComplete() }
    }

    private fun clearHistoryOnFirstLoad(onComplete: () -> Unit) {
        loader.wasLoaderLoaded = false
        (webViewClient as? WebKitWebViewClient)?.clearHistoryOnNextPageFinished()
        onComplete()
    }

    companion object {

        @VisibleForTesting
        var externalScope: CoroutineScope = GlobalScope

        private const val CALLER = "WebViewFragment"

        private const val REFERER_HEADER = "Referer"

        private const val LOCATION_REPLACE_ABOUT_BLANK_JAVASCRIPT = "window.location.replace('about:blank')"

        private const val FILE_SCHEME = "file"

        private const val HTTPS_SCHEME = "https"

        //Flag to check if new setCookies intent should be done
        private var cookiesSettingsStatus: CookiesSettingStatus? = null

        private val mutex: Mutex = Mutex()

        /**
         * Keys each cookie by its uppercased name plus path, so "sid" and "SID" on "/" both map to
         * "SID:/". Each later match is logged against the first cookie kept for that key.
         */
        fun checkDuplicateCookies(cookies: List<Cookie>?) {
            val processedCookies = mutableMapOf<String, Cookie>()

            cookies?.forEach { cookie ->
                val lowercaseCookie = "${cookie.name.uppercase(Locale.ROOT)}:${cookie.path}"
                val processedCookie = processedCookies[lowercaseCookie]

                if (processedCookie == null) {
                    processedCookies[lowercaseCookie] = cookie
                } else {
                    logWarningExceptionForDuplicateCookie(
                        "Duplicate cookie added in WebViewManager.configureWebView",
                        processedCookie,
                        cookie
                    )
                }
            }
        }

        private fun logWarningExceptionForDuplicateCookie(
            message: String,
            previousCookie: Cookie,
            duplicateCookie: Cookie
        ) {
            // "case-sensitive" means the names are identical; otherwise they differ only in letter
            // case.
            val caseInfo = if (duplicateCookie.name.equals(previousCookie.name)) {
                "case-sensitive"
            } else {
                "case-insensitive"
            }
            WebKit.exceptionTracker.logWarningException(
                "$message ($caseInfo): $previousCookie and $duplicateCookie"
            )
        }

        private suspend fun setCookiesIfNeeded(
            authenticationCookies: Map<String, String?>,
            cookiesProvider: CommonCookiesProvider,
            context: Context,
            nativeAuthenticationEnabled: Boolean = true,
        ): Unit = withContext(Dispatchers.IO) {
            // The lock makes writes from several managers run one at a time, so the check against
            // cookiesSettingsStatus and its update are not interleaved.
            mutex.withLock {
                val currentCookiesSettingsStatus = cookiesSettingsStatus
                val cookiePermissionProviderFactory = CompositeCookiePermissionProviderFactory(context)
                val commonCookieVersion = cookiesProvider.commonCookiesTag
                val cookiesDomains = WebKit.appInfo.cookiesDomains
                val siteDomain = WebKit.appInfo.siteDomain

                val authCookies = authenticationCookies

                // Without domains nothing is written and the stored state stays unchanged, so the
                // next call tries again.
                if (cookiesDomains.isNullOrEmpty()) {
                    WebKit.exceptionTracker.logWarningException("Invalid null or empty cookiesDomains")
                    return@withContext
                }

                val webkitCookies = mutableListOf<Cookie>()
                // Auth cookies are rebuilt only when they differ from the last written ones and
                // native auth is enabled.
                if ((currentCookiesSettingsStatus == null || currentCookiesSettingsStatus.authCookies != authCookies) &&
                    nativeAuthenticationEnabled
                    ) {
                        webkitCookies.addAll(CookieService.createAuthCookies(CALLER, authCookies))
                    }

                if (currentCookiesSettingsStatus == null || !currentCookiesSettingsStatus.matches(commonCookieVersion, cookiesDomains)) {
                    webkitCookies.addAll(createCommonsCookies(cookiesProvider))
                }
                // Permission cookies are added on every call, so the write usually happens even
                // when nothing else changed.
                webkitCookies.addAll(cookiePermissionProviderFactory.create())
                if (webkitCookies.isNotEmpty()) {
                    if (siteDomain != null) {
                        // Old copies of the same names, plus the auth WebView cookie, are first
                        // removed from the site domain, so the new values are not added beside
                        // stale ones.
                        CookieService.removeCookies(
                            "http://$siteDomain",
                            webkitCookies.map { it.name }.plus(CookieService.getAuthWebViewCookieName())
                        )
                    }
                    CookieService.setCookies(webkitCookies, cookiesDomains)

                    if (WebKit.checkDuplicateCookieEnabled) {
                        checkDuplicateCookies(webkitCookies)
                    }
                    // The state is saved only after a write, so an exception thrown above leaves
                    // it as before and the next call retries.
                    cookiesSettingsStatus = CookiesSettingStatus(authCookies, commonCookieVersion, cookiesDomains)
                }
            }
        }

        /**
         * Sets cookies in case it's required,
         * executes sequentially and runs onComplete callback on Main thread.
         */
        fun setCookiesIfNeeded(
            authenticationCookies: Map<String, String?>,
            cookiesProvider: CommonCookiesProvider,
            context: Context,
            nativeAuthenticationEnabled:Boolean = true,
            onComplete: () -> Unit
        ) {
            // onComplete runs on the main thread after the write, whether it finished, returned
            // early or threw. Exceptions are logged, not rethrown.
            externalScope.launch(Dispatchers.IO) {
                try {
                    setCookiesIfNeeded(authenticationCookies, cookiesProvider, context, nativeAuthenticationEnabled)
                } catch (e: Exception) {
                    WebKit.exceptionTracker.logWarningException("Exception setting cookies", e)
                }
                withContext(Dispatchers.Main) { onComplete() }
            }
        }

        @VisibleForTesting
        fun createCommonsCookies(cookiesProvider: CommonCookiesProvider): List<Cookie> {
            val allCommonsCookies = mutableListOf<Cookie>()
            val referralCodeCookies = cookiesProvider.commonCookies?.let { CookieService.createCookies(it) }
            referralCodeCookies?.let { allCommonsCookies.addAll(it) }

            val cookiesForPaths = cookiesProvider.cookiesForPaths
            cookiesForPaths?.forEach { cookie ->
                allCommonsCookies.addAll(CookieService.createCookieForPaths(cookie.name, cookie.value, cookie.paths))
            }

            return allCommonsCookies
        }

        data class CookiesSettingStatus(
            val authCookies: Map<String, String?>,
            val commonCookiesTag: String,
            val cookiesDomains: List<String>
        ) {
            /**
             * Ignores auth cookies, which are compared separately. The domain lists must match in
             * the same order.
             */
            fun matches(commonCookiesTag: String, cookiesDomains: List<String>)
                 = commonCookiesTag == this.commonCookiesTag &&
                    cookiesDomains == this.cookiesDomains
        }

        /**
         * Action of the local broadcast that asks managers to rebuild cookies and reload on their
         * next resume.
         */
        const val ACTION_REFRESH_REQUIRED = "com.ixnerex.webkit.action.REFRESH_REQUIRED"

    }
}
