package deeplink

import android.net.Uri
import app.core2.BaseApplication
import com.gm.despegar.R

/**
 * The short-link format: a link on the short-link service's own host (the setting
 * R.string.wh5_short_link_url, also the service's base URL) whose path is one segment, the token.
 * The service's API paths (/backend-mobile/utilities/...) have more segments, so they never match.
 */
object ShortLinkFormat {

    /** Base URL of the short-link service. */
    fun serviceUrl(): String = BaseApplication.instance.getString(R.string.wh5_short_link_url)

    /** True when [uri] matches the short link format. */
    @JvmStatic
    fun matches(uri: Uri): Boolean {
        val host = Uri.parse(serviceUrl()).host ?: return false
        val segments = uri.pathSegments
        return host.equals(uri.host, ignoreCase = true) && segments.size == 1 && segments[0].isNotBlank()
    }

    /** The short link's token (what the unshorten call takes), or null when [uri] is no short link. */
    @JvmStatic
    fun token(uri: Uri): String? = if (matches(uri)) uri.pathSegments[0] else null
}
