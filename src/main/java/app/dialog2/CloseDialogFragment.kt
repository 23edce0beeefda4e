/*
 * Confirming this dialog finishes the host activity, if one is attached.
 */
package app.dialog2

import com.ixnerex.whitelabel.commons.ui.dialogs.BaseDialogFragment

public class CloseDialogFragment : BaseDialogFragment() {

    override fun onConfirm() {
        activity?.finish()
    }
}
