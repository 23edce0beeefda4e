/*
 * Builds deferred actions for a popup: one shows it, the other makes its content visible.
 */
package app.popup

import android.view.View

internal object PopupShowTask {

    fun fromShowPopup(popup: DynamicPopupWindow): () -> Unit = {
        popup.showPopup()
    }

    fun fromCachedDisplay(popup: DynamicPopupWindow): () -> Unit = {
        popup.contentView.visibility = View.VISIBLE
    }
}
