/*
 * Contract for deciding a URL against a list of regexes, keyed by the match type each
 * implementation handles.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.factory.regex.match.type

import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.factory.regex.RegexMatchConditionType

internal interface RegexMatchConditionSecondaryItemResolver {
    fun resolve(
        regexList: List<String>,
        url: String
    ): Boolean

    /**
     * Compared with the condition's matchType to pick the resolver.
     */
    @RegexMatchConditionType
    val regexMatchConditionType: String
}
