/*
 * Base class for web view navigation bar models that adds a mutable, nullable url, which defaults
 * to null.
 */
package com.ixnerex.whitelabel.navigationbar.domain.webViewMainView.type

import androidx.annotation.Keep
import com.ixnerex.whitelabel.navigationbar.domain.webViewMainView.NavigationBarModel

@Keep
open class WebViewNavigationBarModel(
    var url: String? = null
) : NavigationBarModel()
