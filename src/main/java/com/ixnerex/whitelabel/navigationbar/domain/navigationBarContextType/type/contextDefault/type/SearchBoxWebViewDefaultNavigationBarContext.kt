/*
 * Default web view context that claims only the "SEARCH_BOX_V2" main view type.
 */
package com.ixnerex.whitelabel.navigationbar.domain.navigationBarContextType.type.contextDefault.type

import androidx.annotation.Keep

import com.ixnerex.whitelabel.navigationbar.domain.navigationBarContextType.type.contextDefault.WebViewDefaultNavigationBarContext

/**
 * Unlike the title variant, url has no default, so callers must pass it, even as null.
 */
@Keep
class SearchBoxWebViewDefaultNavigationBarContext(url: String?) :
    WebViewDefaultNavigationBarContext(url) {

    /**
     * Exact match only; null or "SEARCH_BOX" returns false.
     */
    override fun canResolver(mainViewType: String?): Boolean {
        return mainViewType == "SEARCH_BOX_V2"
    }
}
