/*
 * Runs when a dialog is shown. Variant 0 expands the bottom sheet of a BottomSheetHost target; any
 * other variant attaches an ActionClickListener with variant 12 to the AlertDialog's f.i_3 view,
 * so clicking it calls refresh() on the BaseDialogFragment target.
 */
package com.ixnerex.whitelabel.auth.ui

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import bottomsheet.BottomSheetHost
import com.ixnerex.whitelabel.auth.ui.errors.ActionClickListener
import app.dialog2.BaseDialogFragment

class ShowDialogListener(val target: Any, val variant: Int) : DialogInterface.OnShowListener {

    override fun onShow(dialogInterface: DialogInterface) {
        when (variant) {
            0 -> BaseWlBottomSheet.expandBottomSheet((target as BottomSheetHost), dialogInterface)
            else -> (dialogInterface as AlertDialog).f.i_3.setOnClickListener(ActionClickListener((target as BaseDialogFragment), 12))
        }
    }
}
