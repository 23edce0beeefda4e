/*
 * Gives every strategy shared access to the repository's rules and default toolbar entries. Each
 * subclass supplies type, which filters the rules so a strategy sees only its own kind.
 */
package com.ixnerex.whitelabel.navigationbar.configs.navigationConfigs.strategies

import com.ixnerex.whitelabel.navigationbar.domain.navigationBarContextType.NavigationBarContext
import com.ixnerex.whitelabel.navigationbar.domain.navigationBarContextType.type.contextDefault.WebViewDefaultNavigationBarContext
import com.ixnerex.whitelabel.navigationbar.domain.navigationBarContextType.type.contextDefault.type.OnlyTitleWebViewDefaultNavigationBarContext
import com.ixnerex.whitelabel.navigationbar.domain.navigationRuleType.NavigationBarRule
import com.ixnerex.whitelabel.navigationbar.domain.webViewMainView.NavigationBarConfig
import com.ixnerex.whitelabel.navigationbar.repository.NavigationBarRepository

abstract class NavigationBarContextStrategyImpl<
        NavigationContext : NavigationBarContext,
        NavigationRule : NavigationBarRule>(
    private val navigationBarRepository: NavigationBarRepository
) : NavigationBarContextStrategy<NavigationContext> {

    /**
     * A null anywhere in the repository chain yields null, not an empty list, and null rules are
     * dropped before filtering. The unchecked cast relies on rules with this type having the
     * NavigationRule class.
     */
    fun getNavigationBarConfigs() : List<NavigationRule>? =
        navigationBarRepository.navigationBarConfigs
            ?.navigationConfigs
            ?.rules
            ?.filterNotNull()
            ?.filter {
                it.type == type
            } as List<NavigationRule>?

    fun getNavigationBarDefault(
        webViewDefaultNavigationBarContext: WebViewDefaultNavigationBarContext =
            OnlyTitleWebViewDefaultNavigationBarContext()
    ) : NavigationBarConfig? =
        navigationBarRepository.navigationBarConfigs
            ?.navigationConfigs
            ?.defaultToolbarConfigList
            ?.firstOrNull {
                // Returns the first default entry whose main type the context accepts. Called with
                // no argument, it matches with a title-only context.
                webViewDefaultNavigationBarContext.canResolver(
                    navigationTypeDefault = it.main?.type
                )
            }
}
