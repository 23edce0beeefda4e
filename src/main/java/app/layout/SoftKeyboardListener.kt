/*
 * Detects the soft keyboard by comparing the root view height with the visible window frame on
 * every global layout pass. It reports only changes in visibility, calling the callback target's
 * onKeyboardVisibilityChanged and updating its keyboardVisible flag.
 */
package app.layout

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import app.adapters.CallbackAdapter
import app.core2.BaseActivity

class SoftKeyboardListener(
    val activity: BaseActivity,
    val callback: CallbackAdapter
) : ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Starts false, so a keyboard already open at the first layout pass is reported as a change.
     */
    var wasKeyboardVisible: Boolean = false

    override fun onGlobalLayout() {
        val displayMetrics = Rect()
        val container = (activity.findViewById<View>(android.R.id.content) as ViewGroup).getRootView()
        container.getWindowVisibleDisplayFrame(displayMetrics)
        val parentOffset = IntArray(2)
        (activity.findViewById<View>(android.R.id.content) as ViewGroup).getLocationOnScreen(parentOffset)
        val screenHeight = container.rootView.height
        val displayHeight = screenHeight - displayMetrics.height()
        // Subtracting the content view's top on screen removes bars above it: screen 2000, visible
        // frame 1200, content top 100 gives 2000 - 1200 - 100 = 700.
        val keyboardHeight = displayHeight - parentOffset[1]
        // Heights over 15% of the screen count as a keyboard; with a 2000 screen the limit is 300,
        // so 700 means visible.
        val isKeyboardVisible = if (keyboardHeight > screenHeight * 0.15) true else false
        // Equal states are ignored, so repeated layout passes do not fire the callback again.
        if (isKeyboardVisible != wasKeyboardVisible) {
            wasKeyboardVisible = isKeyboardVisible
            (callback.target as BaseActivity).onKeyboardVisibilityChanged(isKeyboardVisible)
            (callback.target as BaseActivity).keyboardVisible = isKeyboardVisible
        }
    }
}
