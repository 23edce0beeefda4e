package tooltip

import com.ixnerex.whitelabel.commons.tooltips.context.TooltipContext
import com.ixnerex.whitelabel.navigationbar.ui.WlToolbar

/**
 * Tooltip context of the WebView navigation bar.
 * @property url of the current WebView
 * @property toolbar owner of this context
 */
internal class NavigationTooltipContext(@JvmField val url: String?, @JvmField val toolbar: WlToolbar) : TooltipContext() {
    /**
     * Contexts are equal when the url (null matches null) and the toolbar are equal. hashCode uses
     * the same two fields, so equal contexts hash alike.
     */
    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is NavigationTooltipContext -> false
            url != (other.url) -> false
            toolbar != other.toolbar -> false
            else -> true
        }
    }

    override fun hashCode() = 31 * (url?.hashCode() ?: 0) + toolbar.hashCode()

    override fun toString() = "WebViewNavigationBarTooltipContext(url=$url, toolbar=$toolbar)"

}
