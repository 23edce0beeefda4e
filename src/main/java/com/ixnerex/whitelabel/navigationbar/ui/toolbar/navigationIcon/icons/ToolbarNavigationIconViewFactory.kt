/*
 * Holds the known icon view factories and picks one by its type string. The same listener is
 * handed to the back and close factories when this object is built. Callers then create the view
 * through the factory that is returned.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.navigationIcon.icons

import com.ixnerex.whitelabel.navigationbar.domain.navigationIconType.NavigationIcon
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.navigationIcon.icons.back.BackNavigationIconViewFactory
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.navigationIcon.icons.close.CloseNavigationIconViewFactory
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.navigationIcon.icons.none.NoneNavigationIconViewFactory

internal class ToolbarNavigationIconViewFactory(
    onNavigationIconListener: ((NavigationIcon?) -> Unit)?
) {

    /**
     * Order matters only if two factories share a type key, since the first match wins.
     */
    private val navigationIconViewList: List<NavigationIconViewFactory<*>> = listOf(
        BackNavigationIconViewFactory(onNavigationIconListener),
        CloseNavigationIconViewFactory(onNavigationIconListener),
        NoneNavigationIconViewFactory()
    )

    /**
     * A null or unknown type returns null. The cast drops the model type, so the caller must pass
     * a style model of the subtype that the chosen factory expects.
     */
    @Suppress("UNCHECKED_CAST")
    fun getNavigationIconView(type: String?): NavigationIconViewFactory<NavigationIcon>? =
        navigationIconViewList.firstOrNull { it.navigationIconViewType == type } as NavigationIconViewFactory<NavigationIcon>?

}
