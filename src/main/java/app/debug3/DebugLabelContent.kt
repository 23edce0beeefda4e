/*
 * Emits one composable slot element, a title Text or a back-arrow Icon, for an integer type fixed
 * at construction; the companion names eight shared instances, types 0 through 7.
 */
package app.debug3

import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.ui4.ComposeUtils

/**
 * Slot content for the debug screens: title texts and back icons, chosen by [type].
 */
class DebugLabelContent(private val type: Int) {
    @Composable
    operator fun invoke() {
        // Types 1 and 3 render identically, as do 4 and 5; type 7 and unknown types reach the else
        // icon, whose description differs.
        when (type) {
            0 -> Text(text = "Vuelos")
            1 -> Icon(ComposeUtils.getFilledArrowBack(), contentDescription = "Back")
            2 -> Text(text = "Morgan")
            3 -> Icon(ComposeUtils.getFilledArrowBack(), contentDescription = "Back")
            4 -> Text(text = "📅")
            5 -> Text(text = "📅")
            6 -> Text(text = "Item Details")
            else -> Icon(ComposeUtils.getFilledArrowBack(), contentDescription = "Atrás")
        }
    }

    companion object {
        val flightsTitle = DebugLabelContent(0)
        val backAction = DebugLabelContent(1)
        val nameTitle = DebugLabelContent(2)
        val backActionAlt = DebugLabelContent(3)
        val calendarEmoji = DebugLabelContent(4)
        val calendarEmojiAlt = DebugLabelContent(5)
        val itemDetailsTitle = DebugLabelContent(6)
        val atrasTitle = DebugLabelContent(7)
    }
}
