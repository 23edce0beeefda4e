/*
 * Returns true as soon as one regex matches the URL's whole path, and false when the list is
 * empty, no regex matches or the URL has no path.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.factory.regex.match.type.any

import android.net.Uri

import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.factory.regex.RegexMatchConditionType
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.factory.regex.match.type.RegexMatchConditionSecondaryItemResolver

import java.util.regex.Pattern

internal class AnyRegexMatchConditionSecondaryItemResolver :
    RegexMatchConditionSecondaryItemResolver {

    override fun resolve(
        regexList: List<String>,
        url: String
    ): Boolean {
        if (regexList.isEmpty()) {
            return false
        }
        // matches() requires the full path to match, so "/cart.*" accepts "/cart/1" but "/cart"
        // alone rejects "/shop/cart"; the URL is reparsed and each regex compiled on every pass,
        // and an invalid regex throws PatternSyntaxException.
        regexList.forEach { regex ->
            Uri.parse(url).path?.let { path ->
                Pattern.compile(regex).matcher(path).let {
                    if (it.matches()) {
                        return true
                    }
                }
            }
        }
        return false
    }

    override val regexMatchConditionType: String = RegexMatchConditionType.ANY
}
