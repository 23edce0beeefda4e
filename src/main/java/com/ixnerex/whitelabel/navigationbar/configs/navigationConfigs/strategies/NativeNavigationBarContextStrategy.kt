/*
 * Serves native screens under the type string NATIVE by matching rule native ids.
 */
package com.ixnerex.whitelabel.navigationbar.configs.navigationConfigs.strategies

import com.ixnerex.whitelabel.navigationbar.domain.navigationBarContextType.type.NativeNavigationBarContext
import com.ixnerex.whitelabel.navigationbar.domain.navigationRuleType.type.NativeNavigationBarRule
import com.ixnerex.whitelabel.navigationbar.domain.webViewMainView.NavigationBarConfig
import com.ixnerex.whitelabel.navigationbar.repository.NavigationBarRepository

class NativeNavigationBarContextStrategy(
    navigationBarRepository: NavigationBarRepository
) : NavigationBarContextStrategyImpl<
        NativeNavigationBarContext,
        NativeNavigationBarRule>(navigationBarRepository) {

    /**
     * The first NATIVE rule with an equal nativeId wins. With no rules, no match, or a null
     * navigationConfig, the title-only default entry is used instead.
     */
    override fun getNavigationBarConfig(navigationBarContext: NativeNavigationBarContext): NavigationBarConfig? =
        getNavigationBarConfigs()
            ?.find {
                it.nativeId == navigationBarContext.nativeId
            }?.navigationConfig
            ?: getNavigationBarDefault()

    override val type: String = "NATIVE"
}
