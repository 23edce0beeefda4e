/*
 * Default web view context that claims only the "TITLE" main view type; url defaults to null.
 */
package com.ixnerex.whitelabel.navigationbar.domain.navigationBarContextType.type.contextDefault.type

import androidx.annotation.Keep

import com.ixnerex.whitelabel.navigationbar.domain.navigationBarContextType.type.contextDefault.WebViewDefaultNavigationBarContext

@Keep
class OnlyTitleWebViewDefaultNavigationBarContext(
    url: String? = null
) : WebViewDefaultNavigationBarContext(url) {
    /**
     * Exact, case-sensitive match; null or any other value returns false.
     */
    override fun canResolver(mainViewType: String?): Boolean {
        return "TITLE" == mainViewType
    }
}
