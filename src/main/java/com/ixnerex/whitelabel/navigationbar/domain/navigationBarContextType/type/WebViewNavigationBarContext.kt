/*
 * Holds a web page URL as a navigation bar context tagged "WEB_VIEW"; Gson maps url by its field
 * name.
 */
package com.ixnerex.whitelabel.navigationbar.domain.navigationBarContextType.type

import androidx.annotation.Keep

import com.ixnerex.whitelabel.navigationbar.domain.navigationBarContextType.NavigationBarContext

@Keep
data class WebViewNavigationBarContext(
    val url: String?
) : NavigationBarContext("WEB_VIEW")
