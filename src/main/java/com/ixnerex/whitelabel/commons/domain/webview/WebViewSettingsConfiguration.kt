/*
 * Holds the remote WebView settings read by Jackson, and on construction turns the pattern lists
 * into single regexes, the cookie entries into an ordered map and the event names into one script
 * string. validate() passes the check on to the nested configurations.
 */
package com.ixnerex.whitelabel.commons.domain.webview

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonProperty
import app.core2.Validatable
import app.core2.BaseApplication

@Keep
data class WebViewSettingsConfiguration(
    @JsonProperty("extraCookies")
    private val extraCookies: List<String>?,
    @JsonProperty("skipGoBackRegexs")
    private val skipGoBackRegexs: List<String>?,
    @JsonProperty("blackListRegex")
    private val blackListRegexs: List<String>?,
    @JsonProperty("shareShowRegexs")
    private val shareShowRegexs: List<String>?,
    @JsonProperty("keepDomainRegexs")
    private val keepDomainRegexs: List<String>?,
    @JsonProperty("homeInterceptorConfig")
    val homeInterceptorConfig: HomeInterceptorConfig?,
    @JsonProperty("navigationInterceptors")
    val navigationInterceptors: List<WebViewNavigationInterceptorConfig>?,
    @JsonProperty("resetBackConfigs")
    val resetBackConfigs: List<WebViewResetBackConfig>?,
    @JsonProperty("custom")
    val custom: List<CustomWebViewSettings>?,
    @JsonProperty("customEvents")
    val customEvents: List<String>?,
    @JsonProperty("reelsWebViewRegex")
    val reelsWebViewRegex: Regex?
) : Validatable {

    /**
     * An invalid pattern throws while the object is built, since each Regex is compiled here; a
     * null list leaves the property null.
     */
    val skipGoBackRegex: Regex? = skipGoBackRegexs?.let { toAlternationRegex(it) }
    val shareShowRegex: Regex? = shareShowRegexs?.let { toAlternationRegex(it) }
    val keepDomainRegex: Regex? = keepDomainRegexs?.let { toAlternationRegex(it) }
    val blackListRegex: Regex? = blackListRegexs?.let { toAlternationRegex(it) }
    /**
     * takeIf turns an empty map into null, so callers never get an empty map; for example
     * ["a=1","b"] gives {a="1", b=null}.
     */
    val commonExtraCookies = extraCookies?.cookieListToMap()?.takeIf { it.isNotEmpty() }
    val scriptJs = customEvents?.scriptJs()

    // Parses "name=value" entries; a missing or blank value maps to null.
    private fun List<String>.cookieListToMap(): Map<String, String?>? {
        // LinkedHashMap keeps input order; a repeated name keeps its first position but takes the
        // last value.
        val pairs = LinkedHashMap<String, String?>()
        forEach { extraCookie ->
            extraCookie.split("=", limit = 2).let { separation ->
                when {
                    // The limit of 2 keeps later "=" signs in the value: "k=a=b" maps k to "a=b".
                    separation.isNotEmpty() ->
                        pairs[separation.first()] = separation.getOrNull(1)?.takeUnless { it.isBlank() }
                    else -> {
                        BaseApplication.instance.settings.exceptionTracker.trackException(
                            Exception("Invalid extraCookie in remote WebView Settings, extraCookie=$extraCookie")
                        )
                    }
                }
            }
        }
        return pairs
    }

    /**
     * One pattern matching any of the values ("a|b|c"), or null for an empty list.
     */
    private fun toAlternationRegex(values: List<String>): Regex? = when (values.size) {
        // An empty list gives null, so it matches nothing; a single pattern is used as is.
        0 -> null
        1 -> Regex(values.first())
        else -> Regex(values.joinToString("|") { "(?:$it)" })
    }

    /**
     * ["x","y"] becomes "x.apply() y.apply()"; an empty list gives an empty string, not null.
     */
    private fun List<String>.scriptJs(): String? = joinToString(" ") { "$it.apply()" }

    /**
     * Null lists are skipped, and each element checks itself.
     */
    override fun validate() {
        resetBackConfigs?.forEach {
            it.validate()
        }
        custom?.forEach {
            it.validate()
        }
        navigationInterceptors?.forEach { it.validate() }
    }

}
