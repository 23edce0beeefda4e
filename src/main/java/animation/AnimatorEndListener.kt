/*
 * Adapts a no-argument callback to Animator.AnimatorListener, running it only on animation end and
 * ignoring start, cancel and repeat.
 */
package animation

import android.animation.Animator

class AnimatorEndListener(private val callback: () -> Unit) : Animator.AnimatorListener {
    override fun onAnimationStart(animator: Animator) {}
    override fun onAnimationEnd(animator: Animator) = callback()
    override fun onAnimationCancel(animator: Animator) {}
    override fun onAnimationRepeat(animator: Animator) {}
}
