/*
 * Turns vertical flings into the owner's swipe callback. A fling must travel more than
 * owner.minDistance and move faster than owner.minVelocity vertically. It then fires only if its
 * direction matches owner.gravity.
 */
package app.gesture

import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent

class SwipeGestureListener(private val owner: SwipeTouchListener) : GestureDetector.SimpleOnGestureListener() {
    /**
     * GestureDetector reports the later events of a gesture, including onFling, only when onDown
     * returns true.
     */
    override fun onDown(e: MotionEvent) = true
    @Suppress("ComplexMethod")
    override fun onFling(event: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        event ?: return false
        return try {

            val diffY = e2.y - event.y
            val distanceExceeded = Math.abs(diffY) > owner.minDistance
            if (!distanceExceeded) return false

            val velocityExceeded = Math.abs(velocityY) > owner.minVelocity
            if (!velocityExceeded) return false

            val onSwipe = owner.onSwipe
            val gravity = owner.gravity

            // Screen y grows downward. A fling from y 300 to 450 gives diffY 150, a downward
            // swipe, which fires for BOTTOM. An upward swipe fires for TOP.
            if (diffY > 0) {
                if (gravity == Gravity.BOTTOM)
                    onSwipe.invoke()
            } else {
                if (gravity == Gravity.TOP)
                    onSwipe.invoke()
            }

            // Returns true for any fling that passes both thresholds, even when the gravity
            // matched neither direction.
            true
        } catch (exception: Exception) {
            exception.printStackTrace()
            false
        }
    }
}
