package com.ixnerex.webkit

import android.content.DialogInterface
import dialogs.ContentDialogFragment

/**
 * Dialog click listener that dispatches on [kind]: either runs the retry action of the page load
 * error dialog or rebuilds the content view of a [ContentDialogFragment].
 */
class DialogClickListener(val target: Any, val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            // The target's type must match kind, or the cast throws. Any kind other than retry is
            // treated as a layout rebuild.
            KIND_RETRY_CLICK -> (target as () -> Unit)()
            else -> {
                val b = target as ContentDialogFragment
                val view = b.buildView(false)
                b.dialog?.setContentView(view)
                val state = b.contentState
                // Rebuilding discards the view's state, so the saved state is reapplied when there
                // is one.
                if (state != null) {
                    b.applyState(state)
                }
            }
        }
    }

    companion object {
        const val KIND_RETRY_CLICK: Int = 0
        const val KIND_REBUILD_LAYOUT: Int = 1
    }
}
