/*
 * Base for one kind of condition check. type is the string the filter matches against a
 * condition's type, and resolve says whether that condition holds in the given navigation bar
 * context.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.factory

import com.ixnerex.whitelabel.navigationbar.domain.navigationBarContextType.NavigationBarContext
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemConditionType.Condition

internal abstract class SecondaryItemsConditionResolver<NavigationContext : NavigationBarContext, SecondaryItemCondition : Condition> {
    abstract val type: String

    abstract fun resolve(navigationBarContext: NavigationContext, condition: SecondaryItemCondition): Boolean
}
