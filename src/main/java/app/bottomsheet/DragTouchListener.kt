/*
 * Dismisses the sheet when a finger drags down past a threshold. ACTION_DOWN records the raw Y in
 * a shared FloatRef, and each ACTION_MOVE measures from it. For example, with a down at 500 and a
 * threshold of 200, a move to 701 dismisses; further moves are stopped by the dismissed flag.
 */
package app.bottomsheet

import android.view.MotionEvent
import android.view.View
import kotlin.jvm.internal.Ref

internal class DragTouchListener(
    private val initialY: Ref.FloatRef,
    private val threshold: Float,
    private val fragment: BottomSheetWebViewFragment
) : View.OnTouchListener {

    override fun onTouch(view: View?, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                initialY.element = event.rawY
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                val deltaY = event.rawY - initialY.element
                if (deltaY > threshold) {
                    fragment.dismissWithAnimation()
                }
                return true
            }
            else -> return false
        }
    }
}
