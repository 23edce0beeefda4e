/*
 * Picks the background view factory whose type string equals the requested type, choosing between
 * the SOLID and NONE factories kept in a fixed list.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.background

import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemBackgroundType.SecondaryItemBackground
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.background.none.NoneSecondaryItemBackgroundViewFactory
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.background.solid.SolidSecondaryItemBackgroundViewFactory

object ToolbarSecondaryItemsBackgroundFactory {

    private val backgroundViewList = listOf(
        SolidSecondaryItemBackgroundViewFactory(),
        NoneSecondaryItemBackgroundViewFactory(),
    )

    @Suppress("UNCHECKED_CAST")
    fun getSecondaryItemBackgroundView(
        type: String?,
    ): SecondaryItemBackgroundViewFactory<SecondaryItemBackground>? {
        // find returns the first match or null, so an unknown or null type gives null. The cast
        // does not check the generic argument at runtime, so a caller must pass a model of the
        // matching subtype.
        return backgroundViewList.find { it.secondaryItemBackgroundViewType == type } as SecondaryItemBackgroundViewFactory<SecondaryItemBackground>?
    }
}
