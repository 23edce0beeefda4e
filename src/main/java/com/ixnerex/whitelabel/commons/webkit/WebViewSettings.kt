/*
 * Holds per-WebView configuration that is parsed from a remote config JSON, and resolves it by id.
 * load() fetches the configuration on the IO dispatcher. Under a lock on the companion, it then
 * builds one default WebViewSettings and a map of custom settings keyed by lowercase customId.
 * getWebViewSettings returns the matching custom entry, or falls back to the default and reports
 * the miss to the exception tracker. Each instance turns its behaviours list into display flags at
 * construction and does not keep the list itself.
 */
package com.ixnerex.whitelabel.commons.webkit

import androidx.annotation.Keep
import app.core2.BaseApplication
import app.support3.TypedRemoteConfig
import com.ixnerex.whitelabel.commons.domain.uri.handler.UriHandler
import com.ixnerex.whitelabel.commons.domain.webview.CustomWebViewSettings
import com.ixnerex.whitelabel.commons.domain.webview.HomeInterceptorConfig
import com.ixnerex.whitelabel.commons.domain.webview.PopWebViewCondition
import com.ixnerex.whitelabel.commons.domain.webview.WebViewBehavior
import com.ixnerex.whitelabel.commons.domain.webview.WebViewInterceptor
import com.ixnerex.whitelabel.commons.domain.webview.WebViewNavigationInterceptorConfig
import com.ixnerex.whitelabel.commons.domain.webview.WebViewNavigationWithHandlerInterceptorConfig
import com.ixnerex.whitelabel.commons.domain.webview.WebViewResetBackConfig
import com.ixnerex.whitelabel.commons.domain.webview.WebViewSettingsConfiguration
import com.fasterxml.jackson.annotation.JsonProperty
import webview.ConditionType
import webview.ToolBarVisibility
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Instances come only from createWebViewSettings in the companion, since the constructor is
 * private.
 */
@Keep
class WebViewSettings private constructor(
    @param:JsonProperty("commonExtraCookies") val commonExtraCookies: Map<String, String>?,
    @param:JsonProperty("skipGoBackRegex") val skipGoBackRegex: Regex?,
    @param:JsonProperty("blackListRegex") val blackListRegex: Regex?,
    @param:JsonProperty("shareShowRegex") val shareShowRegex: Regex?,
    @param:JsonProperty("keepDomainRegex") val keepDomainRegex: Regex?,
    @param:JsonProperty("homeInterceptorConfig") val homeInterceptorConfig: HomeInterceptorConfig?,
    @param:JsonProperty("navigationInterceptors") val navigationInterceptors: List<WebViewNavigationInterceptorConfig>?,
    @param:JsonProperty("reelsWebViewRegex") val reelsWebViewRegex: Regex?,
    @param:JsonProperty("resetBackConfigs") val resetBackConfigs: List<WebViewResetBackConfig>?,
    @param:JsonProperty("customId") val customId: String?,
    @param:JsonProperty("interceptors") val interceptors: List<WebViewInterceptor>?,
    @JsonProperty("behaviours") behaviours: List<WebViewBehavior>?, // only used to derive the flags below
    @param:JsonProperty("handlers") val handlers: List<UriHandler>?,
    @param:JsonProperty("scriptJS") val scriptJS: String?,
    @param:JsonProperty("popWebViewCondition") val popWebViewCondition: List<PopWebViewCondition>?,
    @param:JsonProperty("navigationWithHandlerInterceptors") val navigationWithHandlerInterceptors: List<WebViewNavigationWithHandlerInterceptorConfig>?,
    @param:JsonProperty("refreshRegex") val refreshRegex: Regex?
) {
    // The share button stays on unless behaviours contains NO_SHARE_BUTTON, so a null list gives
    // true, matching DEFAULT_IS_SHARE_BUTTON_ENABLED.
    val isShareButtonEnabled = behaviours?.contains(WebViewBehavior.NO_SHARE_BUTTON) != true

    // As with the share button, a null behaviours list leaves the navigation icon enabled.
    val isNavigationIconEnabled = behaviours?.contains(WebViewBehavior.NO_BACK_BUTTON) != true

    // Picks the first ToolBarVisibility entry, in enum declaration order, whose behaviour appears
    // in the list. If several match, the earlier entry wins, and if none match or the list is
    // null, AUTO is used.
    val toolBarVisibility: ToolBarVisibility =
        ToolBarVisibility.entries.firstOrNull { visibility ->
            behaviours?.contains(visibility.behaviour) == true
        } ?: DEFAULT_TOOL_BAR_VISIBILITY

    // This is true only when the list is non-null and contains SHOW_BOTTOM_BAR.
    val isBottomBarVisible: Boolean = behaviours?.any { it == WebViewBehavior.SHOW_BOTTOM_BAR } == true

    // Returns null when no conditions are configured, but an empty list when conditions exist and
    // none has this type, so callers see two distinct "nothing" results.
    fun getPopWebViewConditions(conditionType: ConditionType): List<PopWebViewCondition>? {
        return popWebViewCondition?.filter { popCondition -> conditionType == popCondition.conditionType }
    }

    companion object {
        const val DEFAULT_IS_SHARE_BUTTON_ENABLED: Boolean = true

        const val DEFAULT_IS_NAVIGATION_ICON_ENABLED: Boolean = true

        /**
         * These are used by the default settings and by any custom entry whose interceptors are
         * null.
         */
        val DEFAULT_INTERCEPTORS: List<WebViewInterceptor> = listOf(
            WebViewInterceptor.LOGIN,
            WebViewInterceptor.TELEPHONE,
            WebViewInterceptor.HANDLER_WITH_INTERNAL,
            WebViewInterceptor.LOYALTY,
            WebViewInterceptor.WHATS_APP,
            WebViewInterceptor.EXTERNAL
        )

        val DEFAULT_TOOL_BAR_VISIBILITY = ToolBarVisibility.AUTO

        /**
         * Empty maps are stored as null, so a lookup finds nothing and falls back to the default
         * either way.
         */
        private var webViewSettingsById: Map<String, WebViewSettings>? = null
        /**
         * It is set by buildWebViewSettings, and lazily by getWebViewSettings when no load has
         * completed yet.
         */
        var defaultWebViewSettings: WebViewSettings? = null
            private set

        /**
         * Rebuilds both the default and the map from scratch, replacing whatever an earlier load
         * produced.
         */
        private fun buildWebViewSettings(webViewSettingsConfiguration: WebViewSettingsConfiguration?) {
            defaultWebViewSettings = WebViewSettings.createWebViewSettings(webViewSettingsConfiguration)

            webViewSettingsById = buildMap {
                webViewSettingsConfiguration?.custom?.let {
                    it.forEach { customWebViewSettings ->
                        put(
                            key = customWebViewSettings.customId.lowercase(Locale.ROOT),
                            value = WebViewSettings.createWebViewSettings(
                                webViewSettingsConfiguration,
                                customWebViewSettings
                            )
                        )
                    }
                }
            }.takeIf {
                it.isNotEmpty()
            }
        }

        /**
         * Merges two layers. Shared fields such as regexes, cookies and scriptJS come only from
         * the configuration, resetBackConfigs prefers the custom value over the configuration's,
         * and the rest come only from the custom entry. Without a custom entry, customId,
         * behaviours and handlers are null and interceptors is DEFAULT_INTERCEPTORS.
         */
        private fun createWebViewSettings(
            webViewSettingsConfiguration: WebViewSettingsConfiguration?,
            customWebViewSettings: CustomWebViewSettings? = null,
        ): WebViewSettings {
            return WebViewSettings(
                // Cookies listed without a value keep a null value (same map the configuration parsed).
                commonExtraCookies = webViewSettingsConfiguration?.commonExtraCookies as Map<String, String>?,
                skipGoBackRegex = webViewSettingsConfiguration?.skipGoBackRegex,
                blackListRegex = webViewSettingsConfiguration?.blackListRegex,
                shareShowRegex = webViewSettingsConfiguration?.shareShowRegex,
                keepDomainRegex = webViewSettingsConfiguration?.keepDomainRegex,
                homeInterceptorConfig = webViewSettingsConfiguration?.homeInterceptorConfig,
                navigationInterceptors = webViewSettingsConfiguration?.navigationInterceptors,
                reelsWebViewRegex = webViewSettingsConfiguration?.reelsWebViewRegex,
                resetBackConfigs = customWebViewSettings?.resetBackConfigs
                    ?: webViewSettingsConfiguration?.resetBackConfigs,
                customId = customWebViewSettings?.customId,
                interceptors = customWebViewSettings?.interceptors ?: DEFAULT_INTERCEPTORS,
                behaviours = customWebViewSettings?.behaviours,
                handlers = customWebViewSettings?.handlers?.takeIf { it.isNotEmpty() },
                scriptJS = webViewSettingsConfiguration?.scriptJs,
                popWebViewCondition = customWebViewSettings?.popWebViewCondition,
                navigationWithHandlerInterceptors = customWebViewSettings?.navigationWithHandlerInterceptors,
                refreshRegex = customWebViewSettings?.refreshRegex
            )
        }

        /**
         * For example, "Checkout" is looked up as "checkout". An unknown id is tracked and
         * answered with the default, while a null id returns the default without tracking.
         */
        fun getWebViewSettings(webViewId: String?): WebViewSettings {
            // Before load has run, this builds a default from no configuration and caches it, so
            // later calls reuse that instance until load replaces it.
            val defaultWebViewSettings =
                defaultWebViewSettings ?: createWebViewSettings(null).also { defaultWebViewSettings = it }

            return if (webViewId != null) {
                val webViewSettings = webViewSettingsById
                    ?.get(webViewId.lowercase(Locale.ROOT))

                // The run block exists only for its side effect of reporting the miss, and its
                // result is discarded.
                webViewSettings ?: run {
                    BaseApplication.instance.settings.exceptionTracker.trackException(
                        Exception("Can't get custom WebView Settings for webViewId=$webViewId, using default Settings")
                    )
                }

                webViewSettings ?: defaultWebViewSettings
            } else {
                defaultWebViewSettings
            }
        }

        /**
         * A suspending call; the fetch and parse run on Dispatchers.IO. When the configuration is
         * null, the previously built settings are left untouched and only the failure is reported.
         */
        suspend fun load() {
            withContext(Dispatchers.IO) {
                val webViewSettingsConfiguration = TypedRemoteConfig.getValidatedObject(
                    WebViewSettingsConfiguration::class.java,
                    "AND_WEBVIEW_SETTINGS",
                    true
                )

                if (webViewSettingsConfiguration != null) {
                    // Locking the companion keeps concurrent load calls from interleaving their
                    // writes to the default and the map.
                    synchronized(this@Companion) {
                        buildWebViewSettings(webViewSettingsConfiguration)
                    }
                } else {
                    BaseApplication.instance.settings.exceptionTracker
                        .trackException(Exception("Can't load WebView Settings JSON (property AND_WEBVIEW_SETTINGS)"))
                }
            }
        }
    }
}
