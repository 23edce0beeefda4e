package webview

import com.ixnerex.whitelabel.commons.domain.webview.WebViewBehavior

/**
 * How a web screen shows its toolbar, chosen by the behaviour listed in its settings.
 * AUTO hides it only on a root screen with no back history.
 */
enum class ToolBarVisibility(val behaviour: WebViewBehavior) {
    AUTO(WebViewBehavior.HIDE_NAV_BAR_ONLY_IN_ROOT),
    HIDDEN(WebViewBehavior.HIDE_NAV_BAR),
    VISIBLE(WebViewBehavior.SHOW_NAV_BAR)
}
