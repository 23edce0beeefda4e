/*
 * Shows text in a style picked by kind: 0 is plain, 1 is hidden from accessibility, 2 uses the
 * text as its content description, and 3 is centred and hidden from accessibility; any other kind
 * passes the text to c_2.g.
 */
package app.debug3

import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import com.bumptech.glide.c_2

class TextContent(private val kind: Int, val text: String) {
    /**
     * The one-argument constructor uses kind 4, which falls to the else branch.
     */
    constructor(text: String) : this(4, text)

    @androidx.compose.runtime.Composable
    fun Content() {
        when (kind) {
            0 -> Text(text = text)
            3 -> Text(text = text, modifier = Modifier.clearAndSetSemantics {}, textAlign = TextAlign.Center)
            2 -> Text(text = text, modifier = Modifier.semantics { contentDescription = text })
            1 -> Text(text = text, modifier = Modifier.clearAndSetSemantics {})
            else -> {
                c_2.g(text)
            }
        }
    }
}
