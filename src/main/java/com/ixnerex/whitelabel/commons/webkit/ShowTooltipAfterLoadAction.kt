/*
 * Posts to the toolbar's queue, shows its main view, then shows the navbar tooltip unless the
 * native loader is still visible.
 */
package com.ixnerex.whitelabel.commons.webkit

internal class ShowTooltipAfterLoadAction(private val fragment: WebViewFragment) : () -> Unit {
    override fun invoke() {
        fragment.binding.toolbar.post { showTooltipAfterLoad(fragment) }
    }

    private companion object {
        fun showTooltipAfterLoad(fragment: WebViewFragment) {
            fragment.binding.toolbar.updateMainViewVisibility(true)

            // A null handler counts as not loading, so the tooltip is shown.
            if (fragment.closeNativeLoaderHandler?.isShowingLoading() == true) {
                return
            }
            fragment.checkedTooltipDisplayed = true
            fragment.showNavbarTooltip()
        }
    }
}
