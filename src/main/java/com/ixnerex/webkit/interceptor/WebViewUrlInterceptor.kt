/*
 * Base for WebView URL interceptors: subclasses decide in shouldOverrideUrlLoading whether to take
 * over a navigation, using the helpers here to check URLs, open a browser or start activities.
 * Activity launches go through addReferrerExtraIfNeeded or startInternalActivityIfAvailable, which
 * attach the WebView's current URL as a referrer extra when the target is inside this app. The
 * IntentHelper and ExceptionTracker interfaces are met by plain delegation to the instances WebKit
 * held when the interceptor was built.
 */
package com.ixnerex.webkit.interceptor

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Patterns
import android.webkit.WebView

import com.ixnerex.webkit.config.ExceptionTracker
import com.ixnerex.webkit.config.IntentHelper
import com.ixnerex.webkit.config.WebKit
import com.ixnerex.webkit.extensions.pathMatchesAny
import com.ixnerex.webkit.util.InternalReferrerHelper

abstract class WebViewUrlInterceptor : IntentHelper, ExceptionTracker {

    /**
     * Captured once at construction, so replacing WebKit's helper or tracker afterwards does not
     * affect this instance.
     */
    private val intentHelper: IntentHelper = WebKit.intentHelper
    private val exceptionTracker: ExceptionTracker = WebKit.exceptionTracker

    /**
     * Defaults to the concrete subclass's simple name, because javaClass is resolved at runtime.
     */
    open val name: String = javaClass.simpleName

    abstract fun shouldOverrideUrlLoading(webView: WebView, uri: Uri): Boolean

    /**
     * Exact, case-sensitive match against SPECIAL_WEBVIEW_DOMAINS; subdomains of these hosts do
     * not match.
     */
    fun isSpecialWebViewDomain(domain: String?): Boolean {
        return domain != null && SPECIAL_WEBVIEW_DOMAINS.contains(domain)
    }

    /**
     * matches() requires the whole string to be a web URL, not merely to contain one; null or
     * blank returns false before the matcher runs.
     */
    fun isValidWebUrl(url: String?): Boolean {
        return !url.isNullOrBlank() && Patterns.WEB_URL.matcher(url).matches()
    }

    fun startWebBrowser(webView: WebView, uri: Uri): Boolean {
        val webBrowserHelper = WebKit.webBrowserHelper
        return webBrowserHelper.startWebBrowser(webView.context, uri)
    }

    /**
     * Only the parsed path is tested against the regexes, and a null url yields false.
     */
    fun urlPathMatchesAny(url: String?, regexes: List<Regex>?): Boolean {
        return url != null && Uri.parse(url).pathMatchesAny(regexes)
    }

    /**
     * The referrer extra is added before launch so the started activity can read it.
     */
    fun startActivity(webView: WebView, intent: Intent) {
        addReferrerExtraIfNeeded(webView, intent)
        webView.context.startActivity(intent)
    }

    /**
     * Precondition: the WebView's context must be an Activity, otherwise the cast throws
     * ClassCastException.
     */
    fun startActivityForResult(webView: WebView, intent: Intent, requestCode: Int) {
        addReferrerExtraIfNeeded(webView, intent)
        (webView.context as Activity).startActivityForResult(intent, requestCode)
    }

    /**
     * The callback runs after the referrer extra is set and before the launch, so it can still
     * adjust the intent that is started.
     */
    fun startInternalActivityIfAvailable(
        webView: WebView,
        appUrl: String?,
        onBeforeStartInternalActivity: ((intent: Intent, appUrl: String?) -> Unit)? = null
    ): Boolean {
        val context = webView.context
        val intent = createInternalIntentIfAvailable(context, appUrl)
        if (intent != null) {
            InternalReferrerHelper.addReferrerExtra(intent, webView.url)
            onBeforeStartInternalActivity?.invoke(intent, appUrl)
            context.startActivity(intent)

            return true
        }

        return false
    }

    /**
     * Same as startInternalActivityIfAvailable, but an unmapped URL is reported as a warning
     * instead of returned as false.
     */
    fun startInternalActivity(webView: WebView, appUrl: String) {
        if (!startInternalActivityIfAvailable(webView, appUrl)) {
            logWarningException("Url not mapped by de App, url = $appUrl")
        }
    }

    private fun addReferrerExtraIfNeeded(webView: WebView, intent: Intent) {
        val currentPackage = webView.context.packageName
        // An explicit package wins, else the component's package; an implicit intent with neither
        // gives null, so it gets no extra.
        val intentPackage = intent.`package` ?: intent.component?.packageName
        if (currentPackage == intentPackage) {
            InternalReferrerHelper.addReferrerExtra(intent, webView.url)
        }
    }

    /**
     * These overrides forward unchanged to the delegates captured above.
     */
    override fun createInternalIntentIfAvailable(context: Context, url: String?): Intent? {
        return intentHelper.createInternalIntentIfAvailable(context, url)
    }

    override fun getReferrer(activity: Activity): Uri? {
        return intentHelper.getReferrer(activity)
    }

    override fun getReferrerCategory(activity: Activity): String? {
        return intentHelper.getReferrerCategory(activity)
    }

    override fun isIntentAvailable(intent: Intent): Boolean {
        return intentHelper.isIntentAvailable(intent)
    }

    override fun isInternalReferrerCategory(referrerCategory: String?): Boolean {
        return intentHelper.isInternalReferrerCategory(referrerCategory)
    }

    override fun logHandledException(exception: Exception) {
        exceptionTracker.logHandledException(exception)
    }

    override fun logWarningException(message: String) {
        exceptionTracker.logWarningException(message)
    }

    override fun logWarningException(message: String, throwable: Throwable) {
        exceptionTracker.logWarningException(message, throwable)
    }

    override fun trackBreadcrumb(breadcrumbName: String?, attributes: Map<String, Any>?) {
        exceptionTracker.trackBreadcrumb(breadcrumbName, attributes)
    }

    override fun trackBreadcrumb(breadcrumbName: String) {
        exceptionTracker.trackBreadcrumb(breadcrumbName)
    }

    companion object {

        const val SBOX_SPECIAL_DOMAIN = "sbox.travelapp.example"
        const val EXTERNAL_LINK_SPECIAL_DOMAIN = "external.travelapp.example"
        const val INTERNAL_LINK_SPECIAL_DOMAIN = "internal.travelapp.example"
        const val LOGIN_SPECIAL_DOMAIN = "login.travelapp.example"
        /**
         * Membership list for isSpecialWebViewDomain; a new special domain must be added here as
         * well as declared.
         */
        val SPECIAL_WEBVIEW_DOMAINS = listOf(LOGIN_SPECIAL_DOMAIN, SBOX_SPECIAL_DOMAIN, EXTERNAL_LINK_SPECIAL_DOMAIN, INTERNAL_LINK_SPECIAL_DOMAIN)
    }
}
