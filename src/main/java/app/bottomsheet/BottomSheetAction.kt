package app.bottomsheet

import androidx.lifecycle.lifecycleScope
import app.tasks.MultiTaskCoroutine
import kotlinx.coroutines.launch

internal class BottomSheetAction(
    private val fragment: BottomSheetWebViewFragment,
    private val actionId: Int
) : () -> Unit {
    override fun invoke() {
        when (actionId) {
            0 -> fragment.dismissWithAnimation()
            1 -> fragment.lifecycleScope.launch(block = MultiTaskCoroutine(fragment, null, 20))
            3 -> fragment.dismissWithAnimation()
            else -> {
                fragment.innerInitView()
                fragment.onReadyCallback = null
            }
        }
    }
}
