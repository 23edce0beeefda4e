/*
 * Routes a dialog click to the owning fragment, confirming or dismissing by a code fixed at
 * construction.
 */
package app.dialog2

import com.ixnerex.whitelabel.commons.ui.dialogs.BaseDialogFragment

import android.content.DialogInterface

// which: 0 confirms the dialog, any other value dismisses it
public class DialogClickListener(
    private val owner: BaseDialogFragment,
    private val which: Int,
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Ignores the clicked button index; only the constructor value decides.
        when (this.which) {
            0 -> owner.onConfirm()
            else -> owner.dismiss()
        }
    }
}
