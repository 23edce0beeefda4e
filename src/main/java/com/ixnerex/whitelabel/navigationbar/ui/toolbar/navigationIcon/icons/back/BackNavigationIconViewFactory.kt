/*
 * Creates back-arrow icon views under the key "BACK". Each view is built with the listener
 * captured when this factory was made, and is inflated before being returned. Because of this,
 * every view from one factory instance reports to the same callback.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.navigationIcon.icons.back

import android.content.Context

import com.ixnerex.whitelabel.navigationbar.domain.navigationIconType.NavigationIcon
import com.ixnerex.whitelabel.navigationbar.domain.navigationIconType.type.BackNavigationIcon
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.navigationIcon.icons.AbstractWlToolbarNavigationIconView
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.navigationIcon.icons.NavigationIconViewFactory

internal class BackNavigationIconViewFactory(
    private val onNavigationIconListener: ((NavigationIcon?) -> Unit)?
) : NavigationIconViewFactory<BackNavigationIcon> {

    /**
     * ToolbarNavigationIconViewFactory matches this string exactly, case included.
     */
    override val navigationIconViewType: String = "BACK"

    /**
     * The view is returned fully set up, since inflateView runs inside apply before it is handed
     * back.
     */
    override fun createNavigationIconView(
        navigationBarIdTrace: String?,
        context: Context,
        styleNavigationIcon: BackNavigationIcon?
    ): AbstractWlToolbarNavigationIconView<BackNavigationIcon> =
        WlToolbarBackNavigationIconView(context, styleNavigationIcon, navigationBarIdTrace)
            .apply { inflateView(onNavigationIconListener) }

}
