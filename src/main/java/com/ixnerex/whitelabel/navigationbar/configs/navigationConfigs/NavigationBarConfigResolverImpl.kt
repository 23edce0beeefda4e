/*
 * Picks a configuration by finding the strategy whose type string equals the context's type and
 * delegating to it. All three strategies are built once per resolver and share one repository. The
 * web view strategy also gets its own validator.
 */
package com.ixnerex.whitelabel.navigationbar.configs.navigationConfigs

import com.ixnerex.whitelabel.navigationbar.configs.navigationConfigs.strategies.DefaultNavigationBarContextStrategy
import com.ixnerex.whitelabel.navigationbar.configs.navigationConfigs.strategies.NativeNavigationBarContextStrategy
import com.ixnerex.whitelabel.navigationbar.configs.navigationConfigs.strategies.NavigationBarContextStrategy
import com.ixnerex.whitelabel.navigationbar.configs.navigationConfigs.strategies.WebViewNavigationBarContextStrategy
import com.ixnerex.whitelabel.navigationbar.domain.navigationBarContextType.NavigationBarContext
import com.ixnerex.whitelabel.navigationbar.domain.webViewMainView.NavigationBarConfig
import com.ixnerex.whitelabel.navigationbar.repository.NavigationBarRepository
import com.ixnerex.whitelabel.navigationbar.validator.NavigationValidator

class NavigationBarConfigResolverImpl(
    navigationBarRepository: NavigationBarRepository
) : NavigationBarConfigResolver {

    /**
     * find takes the first match, so this order would decide ties if two strategies ever shared a
     * type string.
     */
    private val strategies: List<NavigationBarContextStrategy<*>> = arrayOf(
        WebViewNavigationBarContextStrategy(NavigationValidator(), navigationBarRepository),
        NativeNavigationBarContextStrategy(navigationBarRepository),
        DefaultNavigationBarContextStrategy(navigationBarRepository)
    ).toList()

    override fun resolve(navigationBarContext: NavigationBarContext): NavigationBarConfig? =
        strategies.find {
            // No match yields null. On a match, the strategy is cast to accept any context, which
            // relies on equal type strings meaning a compatible context class.
            it.type == navigationBarContext.type
        }?.let {
            (it as NavigationBarContextStrategy<NavigationBarContext>).getNavigationBarConfig(navigationBarContext)
        }

}
