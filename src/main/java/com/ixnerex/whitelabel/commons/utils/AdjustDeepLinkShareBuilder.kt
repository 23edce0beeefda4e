/*
 * Wraps a shared page URL in an Adjust tracking link. build stores the brand config in the
 * singleton's lateinit field, swaps "mobile-wl" for "www", and calls buildAdjustUrl.
 * buildAdjustUrl joins the Adjust host, the URL without its scheme and fragment, a query string,
 * and the original fragment. The query string carries the tracker and the encoded URL twice, once
 * as the deep link and once as the fallback. The helpers read brandConfig, so build must set it
 * first, and that state is shared across calls.
 */
package com.ixnerex.whitelabel.commons.utils

import android.net.Uri
import com.ixnerex.whitelabel.commons.domain.BrandConfig
import java.net.URLEncoder

object AdjustDeepLinkShareBuilder {

    private const val ANDROID_PROTOCOL_URL = "https://"
    private const val ADJUST_TRACKER_PARAMETER_NAME = "adj_t"
    private const val ADJUST_DEEP_LINK_PARAMETER_NAME = "adj_deep_link"
    private const val ADJUST_FALLBACK_PARAMETER_NAME = "adj_fallback"

    private lateinit var brandConfig: BrandConfig


    fun build(url: String, brandConfig: BrandConfig): String {
        this.brandConfig = brandConfig
        return buildAdjustUrl(replaceMobileSubdomain(url))
    }

    private fun replaceMobileSubdomain(url: String): String {
        // Every occurrence in the string is replaced, not just the one in the host.
        return url.replace("mobile-wl", "www")
    }

    private fun getUrlWithoutProtocolAndFragment(url: String): String {
        val urlWithoutProtocol = url.replace(ANDROID_PROTOCOL_URL, "")
        val uri = Uri.parse(url)
        uri.fragment?.let {
            return urlWithoutProtocol.replace("#$it", "")
        }

        return urlWithoutProtocol
    }

    private fun getAdjustTracker(): String {
        return brandConfig.adjustTracker
    }

    private fun getAdjustBaseUrl(): String {
        return brandConfig.adjustHost
    }

    /**
     * adjustUrl = ADJUST_HOST + URL_WITHOUT_PROTOCOL_AND_FRAGMENT + QUERY_PARAMS ( + URL_FRAGMENT )
     * QUERY_PARAMS = ( ? | & ) adj_t & adj_deep_link & adj_fallback
     * adj_t -> adj_t={ADJUST_TRACKER}
     * adj_deep_link -> adj_deep_link={ENCODED_URL_SHARED}
     * adj_fallback -> adj_fallback={ENCODED_URL_SHARED}
     * URL_FRAGMENT = #{FRAGMENT} //only when the shared url has a fragment
     * **/
    private fun buildAdjustUrl(urlShared: String): String {
        return getAdjustBaseUrl() +
                getUrlWithoutProtocolAndFragment(urlShared) +
                buildQueryParams(urlShared, buildAdjustTracker(), buildAdjustDeepLink(urlShared), buildAdjustFallbackLink(urlShared)) +
                buildFragments(urlShared)
    }

    private fun buildAdjustTracker(): String {
        return buildParameter(ADJUST_TRACKER_PARAMETER_NAME, getAdjustTracker())
    }

    private fun buildAdjustDeepLink(url: String): String {
        val urlShared = urlEncode(url)
        return buildParameter(ADJUST_DEEP_LINK_PARAMETER_NAME, urlShared)
    }

    private fun buildAdjustFallbackLink(url: String): String {
        val urlShared = urlEncode(url)
        return buildParameter(ADJUST_FALLBACK_PARAMETER_NAME, urlShared)
    }

    private fun buildParameter(key: String, value: String): String {
        return "$key=$value"
    }

    private fun buildFragments(url: String): String {
        val uri = Uri.parse(url)
        uri.fragment?.let {
            return "#$it"
        }

        return ""
    }

    private fun urlEncode(url: String): String {
        // This is form encoding, so spaces become '+' and characters such as '/', '?', '#' are
        // percent-escaped.
        return URLEncoder.encode(url, "utf-8")
    }

    private fun buildQueryParams(urlShared: String, vararg parameters: String): String {
        // Only parsed parameter names count, so a URL ending in a bare "?" still gets "?". For
        // example, ("?", a, b) folds to "?a&b". Since sum starts as one character, the first
        // element is appended without '&'.
        val params = if (containQueryParams(urlShared)) "&" else "?"
        // The first parameter follows the leading separator, the rest are joined with '&'
        return parameters.fold(params) { sum, element -> sum + if (sum.length != 1) "&$element" else element }
    }

    private fun containQueryParams(url: String): Boolean {
        val uri = Uri.parse(url)
        return uri.queryParameterNames.size > 0
    }

}
