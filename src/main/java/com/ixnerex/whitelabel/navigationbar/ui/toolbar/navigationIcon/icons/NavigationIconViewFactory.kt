/*
 * A contract for building one kind of navigation icon view, chosen by the string key
 * navigationIconViewType. It returns null where no view is made.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.navigationIcon.icons

import android.content.Context

import com.ixnerex.whitelabel.navigationbar.domain.navigationIconType.NavigationIcon

internal interface NavigationIconViewFactory<NavigationIconModel: NavigationIcon> {

    /**
     * The style model may be null. Whether a null model still yields a working view depends on the
     * implementation.
     */
    fun createNavigationIconView(
        navigationBarIdTrace: String?,
        context: Context,
        styleNavigationIcon: NavigationIconModel?
    ): AbstractWlToolbarNavigationIconView<NavigationIconModel>?

    val navigationIconViewType: String

}
