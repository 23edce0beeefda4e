/*
 * Supplies the navigation icon factory registered under the "NONE" type key, which never produces
 * a view, so a toolbar configured with this type shows no navigation icon.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.navigationIcon.icons.none

import android.content.Context

import com.ixnerex.whitelabel.navigationbar.domain.navigationIconType.type.NoneNavigationIcon
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.navigationIcon.icons.AbstractWlToolbarNavigationIconView
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.navigationIcon.icons.NavigationIconViewFactory

internal class NoneNavigationIconViewFactory : NavigationIconViewFactory<NoneNavigationIcon> {

    override val navigationIconViewType: String = "NONE"

    override fun createNavigationIconView(
        navigationBarIdTrace: String?,
        context: Context,
        styleNavigationIcon: NoneNavigationIcon?
    ): AbstractWlToolbarNavigationIconView<NoneNavigationIcon>? {
        // All arguments are ignored and null is returned for every call, including a non-null
        // style.
        return null
    }
}
