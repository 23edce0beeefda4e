/*
 * Renders one of two clickable controls picked by kind, both running action on click: kind 0 is a
 * filled button labelled with NavigationKeys.seventhKey, and any other kind is a back-arrow icon
 * button.
 */
package app.debug3

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text

class ButtonContent(private val kind: Int, private val action: () -> Unit) {
    @androidx.compose.runtime.Composable
    fun Content() {
        when (kind) {
            0 -> Button(onClick = action) { Text(NavigationKeys.seventhKey) }
            else -> if (action != null) IconButton(onClick = { action() }) {
                // No content description is set, so accessibility services get no label for this
                // icon.
                Icon(Icons.Filled.ArrowBack, contentDescription = null)
            }
        }
    }
}
