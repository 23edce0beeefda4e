package com.ixnerex.whitelabel.commons.ui.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

/**
 * Alert dialog whose texts travel in the arguments, so a re-created fragment shows the same
 * dialog. The positive button runs onConfirm (onPositiveClick), the negative one only closes it.
 */
open class BaseDialogFragment : DialogFragment() {

    companion object {
        private const val TITLE = "BASE_DIALOG_TITLE"
        private const val MESSAGE = "BASE_DIALOG_MESSAGE"
        private const val NEGATIVE = "BASE_DIALOG_NEGATIVE"
        private const val POSITIVE = "BASE_DIALOG_POSITIVE"

        /**
         * Extra values of the dialog go in bundle; the texts are added to it. Nothing is shown
         * once the activity has saved its state.
         */
        fun showDialog(
            activity: FragmentActivity,
            dialog: BaseDialogFragment,
            tag: String?,
            title: String?,
            message: String?,
            negativeOption: String?,
            positiveOption: String?,
            bundle: Bundle? = null,
            isCancelable: Boolean = true,
        ) {
            val arguments = bundle ?: Bundle()
            arguments.putString(TITLE, title)
            arguments.putString(MESSAGE, message)
            arguments.putString(NEGATIVE, negativeOption)
            arguments.putString(POSITIVE, positiveOption)
            dialog.arguments = arguments
            dialog.isCancelable = isCancelable
            val fragmentManager = activity.supportFragmentManager
            if (!fragmentManager.isStateSaved) {
                dialog.show(fragmentManager, tag)
            }
        }
    }

    open fun cancelOnTouchOutside(): Boolean = true

    open fun onPositiveClick() {
        dismiss()
    }

    open fun onConfirm() = onPositiveClick()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val arguments = arguments ?: Bundle()
        val builder = AlertDialog.Builder(requireContext())
        arguments.getString(TITLE)?.let { builder.setTitle(it) }
        arguments.getString(MESSAGE)?.let { builder.setMessage(it) }
        builder.setPositiveButton(arguments.getString(POSITIVE) ?: getString(android.R.string.ok)) { _, _ ->
            onConfirm()
        }
        arguments.getString(NEGATIVE)?.let { text ->
            builder.setNegativeButton(text) { _, _ -> dismiss() }
        }
        return builder.create().also { it.setCanceledOnTouchOutside(cancelOnTouchOutside()) }
    }
}
