/*
 * Each strategy handles one context kind: type is compared with the context's type to choose the
 * strategy, and getNavigationBarConfig then builds the result.
 */
package com.ixnerex.whitelabel.navigationbar.configs.navigationConfigs.strategies

import com.ixnerex.whitelabel.navigationbar.domain.navigationBarContextType.NavigationBarContext
import com.ixnerex.whitelabel.navigationbar.domain.webViewMainView.NavigationBarConfig

interface NavigationBarContextStrategy<NavigationContext : NavigationBarContext>{
    fun getNavigationBarConfig(
        navigationBarContext: NavigationContext
    ): NavigationBarConfig?

    val type : String
}
