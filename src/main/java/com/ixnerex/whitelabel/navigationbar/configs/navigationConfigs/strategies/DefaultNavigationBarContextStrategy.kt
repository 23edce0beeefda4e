/*
 * Serves default web view contexts under the type string DEFAULT by looking them up in the
 * repository's default toolbar list.
 */
package com.ixnerex.whitelabel.navigationbar.configs.navigationConfigs.strategies

import com.ixnerex.whitelabel.navigationbar.domain.navigationBarContextType.type.contextDefault.WebViewDefaultNavigationBarContext
import com.ixnerex.whitelabel.navigationbar.domain.navigationRuleType.NavigationBarRule
import com.ixnerex.whitelabel.navigationbar.domain.webViewMainView.NavigationBarConfig
import com.ixnerex.whitelabel.navigationbar.repository.NavigationBarRepository

class DefaultNavigationBarContextStrategy(
    navigationBarRepository: NavigationBarRepository
) : NavigationBarContextStrategyImpl<
        WebViewDefaultNavigationBarContext,
        NavigationBarRule>(navigationBarRepository) {

    /**
     * The lookup uses the passed context rather than a fresh title-only one, so each context can
     * match its own default entry.
     */
    override fun getNavigationBarConfig(navigationBarContext: WebViewDefaultNavigationBarContext): NavigationBarConfig? =
        getNavigationBarDefault(navigationBarContext)

    override val type: String = "DEFAULT"
}
