/*
 * Returns true when no regex matches the URL's whole path, and false when one does or the URL is
 * exactly one of two placeholder loader URLs.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.factory.regex.match.type.none

import android.net.Uri

import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.factory.regex.RegexMatchConditionType
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.factory.regex.match.type.RegexMatchConditionSecondaryItemResolver

import java.util.regex.Pattern

internal class NoneRegexMatchConditionSecondaryItemResolver :
    RegexMatchConditionSecondaryItemResolver {

    /**
     * Compared by exact equality with the whole URL, so any text after these values defeats the
     * check.
     */
    private val loaders = listOf(
        "about:blank",
        "data:text/html;charset=utf-8;base64,"
    )

    override fun resolve(
        regexList: List<String>,
        url: String
    ): Boolean {
        if (loaders.contains(url)) {
            return false
        }
        // An empty regex list, or a URL with no path, skips every check and ends in true.
        regexList.forEach { regex ->
            Uri.parse(url).path?.let { path ->
                Pattern.compile(regex).matcher(path).let {
                    if (it.matches()) {
                        return false
                    }
                }
            }
        }
        return true
    }

    override val regexMatchConditionType: String = RegexMatchConditionType.NONE
}
