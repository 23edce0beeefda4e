/*
 * Passes each touch event on a view to a GestureDetector. Its listener reads this object's
 * gravity, thresholds and callback to detect vertical swipes.
 */
package app.gesture

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import app.navigation2.LambdaDispatcher

class SwipeTouchListener(val gravity: Int, val onSwipe: LambdaDispatcher, context: Context) : View.OnTouchListener {

    private val detector: GestureDetector = GestureDetector(context, SwipeGestureListener(this))
    /**
     * Raw pixels and pixels per second, not scaled for screen density.
     */
    val minDistance = 100
    val minVelocity = 100

    override fun onTouch(view: View?, event: MotionEvent) = detector.onTouchEvent(event)
}
