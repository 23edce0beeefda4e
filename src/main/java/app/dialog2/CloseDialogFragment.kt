package app.dialog2

public class CloseDialogFragment : BaseDialogFragment() {

    override fun onConfirm() {
        // Confirming finishes the whole host activity; nothing happens when the fragment is
        // detached.
        activity?.finish()
    }
}
