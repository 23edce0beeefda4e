/*
 * Keeps an undo history of text field values as a chain of DispatchWrapper nodes, where secondary
 * holds a value and primary links to the older node. recordChange pushes a node for each new text,
 * clears redo and trims the chain once totalLength passes the limit.
 */
package app.home.ui2

import androidx.compose.ui.text.input.TextFieldValue
import app.support2.DispatchWrapper

class TextHistory {
    var current: DispatchWrapper? = null
    var redo: DispatchWrapper? = null
    var totalLength = 0
    var lastTimestamp: Long? = null
    var pendingMerge = false

    fun recordChange(c: TextFieldValue) {
        pendingMerge = false
        val cv = current?.secondary as TextFieldValue?
        if (c != cv) {
            val cvText = (current?.secondary as TextFieldValue?)?.text
            // The same text with a different selection or composition only updates the current
            // node, adding no history entry and no length.
            if (c.text == cvText && cv != null) {
                current?.secondary = c
            } else {
                val prev = current
                current = DispatchWrapper(14, prev, c)
                redo = null
                totalLength += c.text.length
                // Past 100000 stored characters the oldest entry is dropped
                if (totalLength > 100000) {
                    var node = current
                    if (node?.primary != null) {
                        // The loop stops at the node whose primary is the oldest, so clearing that
                        // link drops exactly one node; a single-node chain is left as it is.
                        while (node?.primary?.primary != null) {
                            node = node.primary
                        }
                        node?.primary = null
                    }
                }
            }
        }
    }
}
