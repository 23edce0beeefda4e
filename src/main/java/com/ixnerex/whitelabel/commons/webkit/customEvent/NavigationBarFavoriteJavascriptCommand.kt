/*
 * Copies the favorite state sent by the page onto the toolbar's favorite secondary item, on the
 * toolbar's thread. pushEvent from the base class fires only when the item becomes a favorite.
 * Null parameters are ignored silently, with no report.
 */
package com.ixnerex.whitelabel.commons.webkit.customEvent

import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemActionType.SecondaryItemAction
import com.ixnerex.whitelabel.navigationbar.ui.WlToolbar
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.actions.strategies.update.favorites.FavoriteSecondaryItemState
import org.json.JSONObject

/**
 * Javascript command to listen to the favorite events dispatched for the navigation bar
 */
internal class NavigationBarFavoriteJavascriptCommand(private val toolbar: WlToolbar) : AbstractFavoriteJavascriptCommand() {

    override fun execute(name: String, parameters: JSONObject?) {
        toolbar.post {
            if (parameters != null) {
                // optBoolean defaults to false, so an object without "favorited" clears the
                // favorite state.
                val isFavorite = parameters.optBoolean(FAVORITE)
                toolbar.executeActionSecondaryItem(SecondaryItemAction.Update(FavoriteSecondaryItemState(isFavorite)))
                // Unfavoriting updates the toolbar item but pushes no event.
                if (isFavorite) {
                    pushEvent()
                }
            }
        }
    }

    companion object {
        private const val FAVORITE = "favorited"
    }
}
