package com.ixnerex.whitelabel.navigationbar.domain.navigationBarContextType.type.contextDefault

import androidx.annotation.Keep

import com.ixnerex.whitelabel.navigationbar.domain.navigationBarContextType.NavigationBarContext

/**
 * Web view context served by the DEFAULT strategy: each subclass tells which default main view
 * type it can resolve.
 */
@Keep
abstract class WebViewDefaultNavigationBarContext(
    val url: String?
) : NavigationBarContext("DEFAULT") {

    abstract fun canResolver(navigationTypeDefault: String?): Boolean
}
