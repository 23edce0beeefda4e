/*
 * Resolves a "REGEX" condition for a web view context by passing the page URL and the condition's
 * regex list to the match resolver registered for the condition's match type. A missing URL, a
 * missing regex list or an unknown match type each yield false, so the item is not shown by this
 * condition.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.factory.regex

import com.ixnerex.whitelabel.navigationbar.domain.navigationBarContextType.type.WebViewNavigationBarContext
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemConditionType.type.RegexListCondition
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.factory.SecondaryItemsConditionResolver
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.factory.regex.match.type.RegexMatchConditionSecondaryItemResolver
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.factory.regex.match.type.any.AnyRegexMatchConditionSecondaryItemResolver
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.factory.regex.match.type.none.NoneRegexMatchConditionSecondaryItemResolver

internal class RegexSecondaryItemConditionResolver :
    SecondaryItemsConditionResolver<WebViewNavigationBarContext, RegexListCondition>() {

    /**
     * One resolver per RegexMatchConditionType value; a new match type needs an entry here, or
     * conditions using it always resolve to false.
     */
    private val resolvers: List<RegexMatchConditionSecondaryItemResolver> = listOf(
        AnyRegexMatchConditionSecondaryItemResolver(),
        NoneRegexMatchConditionSecondaryItemResolver()
    )

    override fun resolve(
        navigationBarContext: WebViewNavigationBarContext,
        condition: RegexListCondition
    ): Boolean {
        // The ANY/NONE resolvers work on a non-null URL and list, so null inputs are rejected here
        // before lookup.
        val url = navigationBarContext.url ?: return false
        val regexList = condition.regex ?: return false
        // Matching is by exact string; a matchType of "any" in lowercase finds no resolver and
        // falls through to false.
        return resolvers
            .firstOrNull { it.regexMatchConditionType == condition.matchType }
            ?.resolve(regexList, url) ?: false
    }

    override val type: String = "REGEX"
}
