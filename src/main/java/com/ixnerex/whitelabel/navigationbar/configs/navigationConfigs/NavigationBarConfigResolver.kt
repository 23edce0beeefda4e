/*
 * Declares how a navigation bar context becomes a configuration, with null when none can be
 * resolved.
 */
package com.ixnerex.whitelabel.navigationbar.configs.navigationConfigs

import com.ixnerex.whitelabel.navigationbar.domain.navigationBarContextType.NavigationBarContext
import com.ixnerex.whitelabel.navigationbar.domain.webViewMainView.NavigationBarConfig

interface NavigationBarConfigResolver {
    fun resolve(
        navigationBarContext: NavigationBarContext
    ): NavigationBarConfig?
}
