package com.ixnerex.whitelabel.navigationbar.ui.animation

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View

/**
 * Animates the main view visibility according to the current scroll state and handles the content swap animation
 * used when the search box view is shown instead of the progress view.
 *
 * @property mainView View that represents the toolbar main content that fades in and out with scroll.
 */
internal class ToolbarMainViewAnimator(private val mainView: View) {

    /**
     * Holds the last requested state, so a fade runs only when scrolling crosses the midpoint and
     * not on every scroll event. It starts false, so the view is treated as hidden.
     */
    private var mainViewLastVisibilityState: Boolean = false

    /**
     * The fade that is running, if any, so a newer fade can replace it.
     */
    private var currentAnimator: ObjectAnimator? = null

    /**
     * Animates the view opacity using a standard duration.
     *
     * @param view View to animate.
     * @param targetAlpha Final alpha value.
     */
    private fun animateViewOpacity(view: View, targetAlpha: Float) {
        currentAnimator?.cancel()
        val objectAnimator = ObjectAnimator.ofFloat(view, View.ALPHA, targetAlpha)
        currentAnimator = objectAnimator
        objectAnimator.duration = ANIMATION_DURATION
        objectAnimator.addListener(object : Animator.AnimatorListener {
            private var cancelled = false
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                // The view is hidden only after the fade-out ends. INVISIBLE keeps its layout
                // space.
                if (targetAlpha == 0f && !cancelled) {
                    view.visibility = View.INVISIBLE
                }
            }
            override fun onAnimationCancel(animation: Animator) {
                cancelled = true
            }
            override fun onAnimationRepeat(animation: Animator) {}
        })
        objectAnimator.start()
        // Made visible right after start, so the fade-in from the current alpha can be seen.
        if (targetAlpha == 1f) {
            view.visibility = View.VISIBLE
        }
    }

    /**
     * Shows or hides the main view according to the given scroll position.
     *
     * @param scrollY Scroll offset in pixels.
     */
    fun onScroll(scrollY: Int) {
        // The midpoint is scrollY 150 (150 / 300 = 0.5). Values at or above it show the view;
        // values below hide it.
        val scrollRatio = scrollY.coerceIn(0, MAX_SCROLL.toInt()) / MAX_SCROLL

        when {
            scrollRatio >= 0.5f && !mainViewLastVisibilityState -> {
                animateViewOpacity(mainView, 1f)
                mainViewLastVisibilityState = true
            }
            scrollRatio < 0.5f && mainViewLastVisibilityState -> {
                animateViewOpacity(mainView, 0f)
                mainViewLastVisibilityState = false
            }
        }
    }

    /**
     * Fades out the progress view and then fades in the search box view in its place.
     *
     * @param progressView View that is currently shown.
     * @param searchBoxView View that will replace [progressView].
     */
    fun setContentView(progressView: View, searchBoxView: View) {
        // The search box is shown only after the progress view has faded out, which makes the swap
        // 600 ms in total.
        progressView.animate()
            .alpha(0f)
            .setDuration(ANIMATION_DURATION)
            .withEndAction {
                progressView.visibility = View.INVISIBLE
                searchBoxView.visibility = View.VISIBLE
                // Reset to transparent before fading in, so the view does not flash at its
                // previous opacity.
                searchBoxView.alpha = 0f
                searchBoxView.animate()
                    .alpha(1f)
                    .setDuration(ANIMATION_DURATION)
                    .start()
            }
            .start()
    }

    companion object {
        private const val ANIMATION_DURATION = 300L
        private const val MAX_SCROLL = 300f
    }
}
