/*
 * Resolves DOMAIN conditions for web view contexts. The condition's matchType picks a domain match
 * resolver, which is then applied to the page URL and the app context's domain list.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.factory.domain

import com.ixnerex.whitelabel.navigationbar.appContext.NavigationBarAppContext
import com.ixnerex.whitelabel.navigationbar.domain.navigationBarContextType.type.WebViewNavigationBarContext
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemConditionType.type.DomainCondition
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.factory.SecondaryItemsConditionResolver
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.factory.domain.match.type.DomainMatchConditionSecondaryItemResolver
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.factory.domain.match.type.external.ExternalDomainMatchConditionSecondaryItemResolver
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.factory.domain.match.type.internal.InternalDomainMatchConditionSecondaryItemResolver

internal class DomainSecondaryItemConditionResolver(
    private val navigationBarAppContext: NavigationBarAppContext?
) : SecondaryItemsConditionResolver<WebViewNavigationBarContext, DomainCondition>() {
    override val type = "DOMAIN"

    /**
     * Chosen by exact domainMatchConditionType, so a matchType equal to neither constant finds
     * nothing and the condition fails.
     */
    private val resolvers: List<DomainMatchConditionSecondaryItemResolver> = listOf(
        ExternalDomainMatchConditionSecondaryItemResolver(),
        InternalDomainMatchConditionSecondaryItemResolver()
    )

    override fun resolve(navigationBarContext: WebViewNavigationBarContext, condition: DomainCondition): Boolean {
        // A missing URL or matchType fails the condition instead of throwing.
        val url = navigationBarContext.url ?: return false
        val matchType = condition.matchType ?: return false

        // A null app context or domain list becomes an empty list, so an EXTERNAL check then
        // returns true for every URL.
        return resolvers.find { it.domainMatchConditionType == matchType }
            ?.resolve(url, navigationBarAppContext?.domains.orEmpty()) ?: false
    }
}
