package app.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding

/**
 * Base of the in-app message dialogs: a borderless dialog of the subclass's view binding, placed
 * by [gravity] and animated by the [styleRes] window style; content and listeners are bound once
 * the view exists.
 */
abstract class BaseDialog : DialogFragment() {

    private var layoutBinding: ViewBinding? = null

    abstract fun dialogTag(): String

    abstract fun gravity(): Int

    abstract fun styleRes(): Int

    abstract fun createBinding(): ViewBinding

    abstract fun bindContent()

    abstract fun bindListeners()

    /** The positive button's action; this base only closes the dialog. */
    open fun onPositiveClick() {
        dismissAllowingStateLoss()
    }

    /** The binding created for the current view; only valid between onCreateView and onDestroyView. */
    fun binding(): ViewBinding = layoutBinding ?: throw IllegalStateException("Binding is only valid while the view exists")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val created = createBinding()
        layoutBinding = created
        return created.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindContent()
        bindListeners()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            window.setBackgroundDrawableResource(android.R.color.transparent)
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            window.setGravity(gravity())
            window.setWindowAnimations(styleRes())
        }
    }

    override fun onDestroyView() {
        layoutBinding = null
        super.onDestroyView()
    }

    /** Shows the dialog under its [dialogTag]; nothing happens without a fragment manager. */
    open fun show(owner: FragmentManager?) {
        owner ?: return
        show(owner, dialogTag())
    }

    /** Back or a touch outside closes the message the same way as its close button. */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        closeMessage()
    }

    /** Closes the message (the close button or the end of the auto-dismiss countdown). */
    fun closeMessage() {
        dismissAllowingStateLoss()
    }
}
