package app.bottomsheet


internal class BottomSheetAction(
    private val fragment: BottomSheetWebViewFragment,
    private val actionId: Int
) : () -> Unit {
    override fun invoke() {
        when (actionId) {
            0 -> fragment.dismissWithAnimation()
            // Run when a page loaded inside the sheet starts; its coroutine (R8 MultiTaskCoroutine kind 20) has no body in the tree.
            1 -> Unit
            3 -> fragment.dismissWithAnimation()
            else -> {
                fragment.innerInitView()
                fragment.onReadyCallback = null
            }
        }
    }
}
