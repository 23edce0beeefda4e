/*
 * Looks up secondary items for a context by comparing the context's type string with each
 * strategy's type, in list order. The first strategy whose type is equal supplies the items.
 */
package com.ixnerex.whitelabel.navigationbar.configs.secondaryItemsConfig

import com.ixnerex.whitelabel.navigationbar.configs.secondaryItemsConfig.strategies.SecondaryItemsNavigationContextStrategy
import com.ixnerex.whitelabel.navigationbar.configs.secondaryItemsConfig.strategies.WebViewSecondaryItemsNavigationContextStrategy
import com.ixnerex.whitelabel.navigationbar.domain.navigationBarContextType.NavigationBarContext
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.SecondaryItem
import com.ixnerex.whitelabel.navigationbar.repository.NavigationBarRepository

internal class SecondaryItemsNavigationContextResolverImpl(
    navigationBarRepository: NavigationBarRepository
) : SecondaryItemsNavigationContextResolver {

    /**
     * Built once for each resolver. Its single entry matches the type WEB_VIEW, so every other
     * context type resolves to null.
     */
    private val strategies: List<SecondaryItemsNavigationContextStrategy> = listOf(
        WebViewSecondaryItemsNavigationContextStrategy(navigationBarRepository)
    )

    override fun resolve(navigationBarContext: NavigationBarContext): List<SecondaryItem>? {
        val strategy = strategies.firstOrNull { it.type == navigationBarContext.type }

        // Null means no strategy matched.
        return strategy?.secondaryItems
    }

}
