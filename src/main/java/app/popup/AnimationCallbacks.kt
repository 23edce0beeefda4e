/*
 * Adapts two callbacks to an animator listener: start runs onStart, while both end and cancel run
 * onEnd.
 */
package app.popup

import android.animation.Animator

internal class AnimationCallbacks(
    private val onEnd: Function0<Unit>,
    private val onStart: Function0<Unit>,
) : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {
        onStart()
    }

    override fun onAnimationEnd(animation: Animator) {
        onEnd()
    }

    /**
     * This means the end work still happens when an animation is cancelled instead of finishing.
     */
    override fun onAnimationCancel(animation: Animator) {
        onEnd()
    }

    override fun onAnimationRepeat(animation: Animator) {
        // Not used
    }
}
