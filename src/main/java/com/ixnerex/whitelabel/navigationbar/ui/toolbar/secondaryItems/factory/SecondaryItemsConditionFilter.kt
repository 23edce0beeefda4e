/*
 * Keeps only the secondary items whose conditions all pass. getSecondaryItems sends each condition
 * to the resolver whose type string equals the condition's type. The three resolvers are built
 * once per filter and share the app context given to the constructor, which defaults to the
 * provider's.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.factory

import com.ixnerex.whitelabel.navigationbar.appContext.NavigationBarAppContext
import com.ixnerex.whitelabel.navigationbar.appContext.NavigationBarAppContextProvider
import com.ixnerex.whitelabel.navigationbar.domain.navigationBarContextType.NavigationBarContext
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemConditionType.Condition
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.SecondaryItem
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.factory.ab.ABSecondaryItemConditionResolver
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.factory.domain.DomainSecondaryItemConditionResolver
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.factory.regex.RegexSecondaryItemConditionResolver

internal class SecondaryItemsConditionFilter(
    navigationBarAppContext: NavigationBarAppContext? = NavigationBarAppContextProvider.get()
) {

    /**
     * Lookup uses find, so if two resolvers declared the same type, the earlier one in this list
     * would win.
     */
    private val conditionsResolvers: List<SecondaryItemsConditionResolver<*, *>> =
        listOf(
            RegexSecondaryItemConditionResolver(),
            ABSecondaryItemConditionResolver(navigationBarAppContext),
            DomainSecondaryItemConditionResolver(navigationBarAppContext)
        )

    fun getSecondaryItems(
        navigationBarContext: NavigationBarContext,
        generalSecondaryItem: List<SecondaryItem?>?
    ): List<SecondaryItem> {
        // Null or empty input returns an empty list without calling any resolver.
        if (generalSecondaryItem.isNullOrEmpty()) return emptyList()

        return generalSecondaryItem.filterNotNull().mapNotNull {secondaryItem ->
            if (secondaryItem.conditions != null) {
                // An item is kept only when every non-null condition has a matching resolver that accepts it
                val condition = secondaryItem.conditions?.filterNotNull()?.all { condition ->
                    conditionsResolvers.find { it.type == condition.type }?.let { resolver ->
                        @Suppress("UNCHECKED_CAST")
                        val senderResolver = (resolver as SecondaryItemsConditionResolver<NavigationBarContext, Condition>)
                        // The unchecked cast lets resolvers typed on narrower context and
                        // condition classes be called through one reference. A condition type with
                        // no resolver falls to false below.
                        return@all senderResolver.resolve(navigationBarContext, condition)
                    } ?: false
                }
                // An empty conditions list makes all return true, so the item is kept. One failing
                // condition, e.g. AB passing but DOMAIN failing, drops it.
                if (condition == true) {
                    secondaryItem
                } else {
                    null
                }
            } else {
                // Items with no conditions list at all are dropped.
                null
            }
        }
    }
}
