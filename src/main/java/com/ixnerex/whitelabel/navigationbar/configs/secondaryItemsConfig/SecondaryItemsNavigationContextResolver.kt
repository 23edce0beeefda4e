/*
 * Contract that turns a navigation bar context into the secondary items to show, or null when none
 * apply.
 */
package com.ixnerex.whitelabel.navigationbar.configs.secondaryItemsConfig

import com.ixnerex.whitelabel.navigationbar.domain.navigationBarContextType.NavigationBarContext
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.SecondaryItem

interface SecondaryItemsNavigationContextResolver {
    fun resolve(navigationBarContext: NavigationBarContext): List<SecondaryItem>?
}
