/*
 * Normalizes navigation bar contexts before secondary items are looked up. The search-box and
 * only-title default web view contexts are rebuilt as a plain WebViewNavigationBarContext that
 * carries only their url. Any other context passes through unchanged.
 */
package com.ixnerex.whitelabel.navigationbar.configs.secondaryItemsConfig

import com.ixnerex.whitelabel.navigationbar.domain.navigationBarContextType.NavigationBarContext
import com.ixnerex.whitelabel.navigationbar.domain.navigationBarContextType.type.WebViewNavigationBarContext
import com.ixnerex.whitelabel.navigationbar.domain.navigationBarContextType.type.contextDefault.type.OnlyTitleWebViewDefaultNavigationBarContext
import com.ixnerex.whitelabel.navigationbar.domain.navigationBarContextType.type.contextDefault.type.SearchBoxWebViewDefaultNavigationBarContext

internal object SecondaryNavigationContextAdapter {

    fun getNewNavigationContext(
        navigationBarContext: NavigationBarContext
    ): NavigationBarContext {
        // Only the url carries over, and any other data on the default contexts is dropped.
        // Contexts that match neither case are returned as the same instance.
        return when (navigationBarContext) {
            is SearchBoxWebViewDefaultNavigationBarContext -> {
                WebViewNavigationBarContext(navigationBarContext.url)
            }

            is OnlyTitleWebViewDefaultNavigationBarContext -> {
                WebViewNavigationBarContext(navigationBarContext.url)
            }

            else -> navigationBarContext
        }

    }

}
