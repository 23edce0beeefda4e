/*
 * Creates close icon views under the key "CLOSE". Each view is built with the listener captured
 * when this factory was made, and is inflated before being returned. Because of this, every view
 * from one factory instance reports to the same callback.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.navigationIcon.icons.close

import android.content.Context

import com.ixnerex.whitelabel.navigationbar.domain.navigationIconType.NavigationIcon
import com.ixnerex.whitelabel.navigationbar.domain.navigationIconType.type.CloseNavigationIcon
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.navigationIcon.icons.AbstractWlToolbarNavigationIconView
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.navigationIcon.icons.NavigationIconViewFactory

internal class CloseNavigationIconViewFactory(
    private val onNavigationIconListener: ((NavigationIcon?) -> Unit)?
) : NavigationIconViewFactory<CloseNavigationIcon> {

    /**
     * ToolbarNavigationIconViewFactory matches this string exactly, case included.
     */
    override val navigationIconViewType: String = "CLOSE"

    /**
     * The view is returned ready to use, since inflateView runs inside apply before it is handed
     * back.
     */
    override fun createNavigationIconView(
        navigationBarIdTrace: String?,
        context: Context,
        styleNavigationIcon: CloseNavigationIcon?
    ): AbstractWlToolbarNavigationIconView<CloseNavigationIcon> =
        WlToolbarCloseNavigationIconView(context, styleNavigationIcon, navigationBarIdTrace)
            .apply { inflateView(onNavigationIconListener) }

}
