/*
 * Checks an AB condition by comparing the branch running for its abName in the app context against
 * the expected abBranch, ignoring case.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.factory.ab

import com.ixnerex.whitelabel.navigationbar.appContext.NavigationBarAppContext
import com.ixnerex.whitelabel.navigationbar.domain.navigationBarContextType.NavigationBarContext
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemConditionType.type.ABCondition
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.factory.SecondaryItemsConditionResolver

internal class ABSecondaryItemConditionResolver(
    private val navigationBarAppContext: NavigationBarAppContext?
) : SecondaryItemsConditionResolver<NavigationBarContext, ABCondition>() {
    override val type = "AB"

    /**
     * A missing context or lookup result yields null, which equals only a null abBranch. Running
     * "Variant" against expected "variant" gives true.
     */
    override fun resolve(navigationBarContext: NavigationBarContext, condition: ABCondition): Boolean =
        navigationBarAppContext?.aBRunning?.get(condition.abName)?.lowercase() == condition.abBranch?.lowercase()
}
