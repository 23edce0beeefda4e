/*
 * Declares the contract for turning a navigation bar model, which may be null, into a context that
 * may also be null.
 */
package com.ixnerex.whitelabel.navigationbar.configs.navigationBarContextConfig

import com.ixnerex.whitelabel.navigationbar.domain.navigationBarContextType.NavigationBarContext
import com.ixnerex.whitelabel.navigationbar.domain.webViewMainView.NavigationBarModel

interface NavigationBarContextFactory {
    fun create(model : NavigationBarModel?) : NavigationBarContext?
}
