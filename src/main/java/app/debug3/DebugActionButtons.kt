/*
 * Chooses fixed button label text by integer type; the companion holds one shared instance per
 * label, and invoking one inside a button row emits its Text.
 */
package app.debug3

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Label content placed inside a Button or TextButton row, chosen by [type].
 */
class DebugActionButtons(private val type: Int) {
    @Composable
    operator fun invoke(rowScope: RowScope) {
        // Type 3 and any unknown value both reach the else branch.
        when (type) {
            0 -> Text(text = "Buscar")
            1 -> Text(text = "OK")
            2 -> Text(text = "Cancelar")
            else -> Text(text = "Copiar Social ID")
        }
    }

    companion object {
        val searchButton = DebugActionButtons(0)
        val okButton = DebugActionButtons(1)
        val cancelButton = DebugActionButtons(2)
        val copySocialIdButton = DebugActionButtons(3)
    }
}
