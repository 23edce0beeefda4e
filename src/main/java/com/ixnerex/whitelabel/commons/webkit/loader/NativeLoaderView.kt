package com.ixnerex.whitelabel.commons.webkit.loader

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import androidx.core.view.isVisible
import com.airbnb.lottie.LottieDrawable
import com.ixnerex.whitelabel.commons.webkit.loader.model.NativeLoaderModel
import com.gm.despegar.R
import kotlin.math.pow
import kotlin.math.roundToInt
import databinding.NativeLoaderBinding

/**
 * Custom view that displays a customizable loader with animation and progress.
 *
 * @see FrameLayout
 */
class NativeLoaderView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Inflated unattached, then added as the only child, so binding.root is that child rather than
     * this view; the click listener below is set on it.
     */
    private val binding: NativeLoaderBinding =
        NativeLoaderBinding.bind(
            LayoutInflater.from(context).inflate(R.layout.wl_native_loader, this, false)
                .also(::addView)
        )

    // ValueAnimator for simulating progress updates
    private val progressAnimator = ValueAnimator.ofFloat(0f, TOTAL_DURATION_SECONDS).apply {
        // Placeholder of 30000 ms; startProgressAnimation replaces it with the model's duration.
        duration = (TOTAL_DURATION_SECONDS * 1000).toLong()
        interpolator = LinearInterpolator()
        addUpdateListener { animator ->
            val time = animator.animatedValue as Float
            // The animated value always runs from 0 to 30 whatever the duration, so duration only
            // sets the speed: with 10 s, the bar reaches 50% after about 1.7 s.
            val progressValue = calculateExponentialProgress(time)

            binding.progressBar.apply {
                // The curve stays below 100; rounding turns the last values into 100.
                val clampedProgress = progressValue.coerceAtMost(100.0).roundToInt()
                setProgress(clampedProgress, true)
            }
        }
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                // Clears the flag when the bar finishes filling, so isShowingLoading turns false.
                this@NativeLoaderView.isRunning = false
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}
        })
    }

    /**
     * Logistic curve centred at 5: t=0 gives about 3, t=5 gives 50, t=10 about 97, and t=30 rounds
     * to 100.
     */
    private fun calculateExponentialProgress(time: Float): Double {
        return 100.0 / (1.0 + 2.0.pow(5.0 - time))
    }

    private var isRunning = false

    /**
     * Initializes the view content by extracting data from the provided model.
     *
     * @param nativeLoaderModel Model containing the loading information (texts, animation, etc.).
     */
    fun setContent(nativeLoaderModel: NativeLoaderModel) {
        with(binding) {
            // A null title or subtitle hides its view, so a reused loader never shows stale text.
            nativeLoaderModel.title?.also {
                title.apply {
                    setText(it)
                    isVisible = true
                }
            } ?: run { title.isVisible = false }

            nativeLoaderModel.subtitle?.also {
                subtitle.apply {
                    setText(it)
                    isVisible = true
                }
            } ?: run { subtitle.isVisible = false }

            close.isVisible = true

            nativeLoaderModel.lottie?.also {
                startAnimation(lottieAnimationRes = it.toInt())
            }

            startProgressAnimation(nativeLoaderModel.durationSeconds)
        }
    }

    /**
     * Handles the internal animation of the Lottie component.
     *
     * @param lottieAnimationRes Resource ID of the animation to display.
     */
    private fun startAnimation(lottieAnimationRes: Int) {
        binding.lottieAnimationView.apply {
            setAnimation(lottieAnimationRes)
            repeatCount = LottieDrawable.INFINITE
            playAnimation()
        }
    }

    /**
     * Starts the progress animation with the specified duration.
     *
     * @param durationSeconds Total duration in seconds for the animation.
     */
    private fun startProgressAnimation(durationSeconds: Float) {
        // A repeat call while running keeps the current duration and progress; only texts and
        // animation are refreshed.
        if (progressAnimator.isRunning) return
        progressAnimator.apply {
            duration = (durationSeconds * 1000).toLong()
        }

        binding.progressBar.isVisible = true
        isRunning = true
        progressAnimator.start()
    }

    /**
     * Stops the progress animation if it is running.
     */
    private fun stopProgressAnimation() {
        if (!progressAnimator.isRunning) return
        progressAnimator.cancel()
        isRunning = false
    }

    /**
     * Hides the loader view and stops its animation.
     */
    fun dismiss() {
        isVisible = false
        stopProgressAnimation()
    }

    /**
     * Returns whether the loader animation is currently active.
     *
     * @return True if animation is running, false otherwise.
     */
    fun isShowingLoading(): Boolean = isRunning

    /**
     * Stops the progress animation when the view is detached.
     */
    override fun onDetachedFromWindow() {
        // Stopped before detaching so the animator no longer updates a bar that is leaving the
        // window.
        stopProgressAnimation()
        super.onDetachedFromWindow()
    }

    /**
     * Sets a listener for when the view is clicked.
     *
     * @param onClickNativeLoaderViewListener Method called when the view is clicked.
     */
    fun setOnClickNativeLoaderViewListener(onClickNativeLoaderViewListener: () -> Unit) {
        binding.root.setOnClickListener { onClickNativeLoaderViewListener() }
    }

    /**
     * Sets a listener for when the close icon is clicked.
     *
     * @param onCloseNativeLoaderIconListener Method called when the icon is clicked.
     */
    fun setOnCloseNativeLoaderIconListener(onCloseNativeLoaderIconListener: () -> Unit) {
        binding.close.setOnClickListener { onCloseNativeLoaderIconListener() }
    }

    companion object {
        private const val TOTAL_DURATION_SECONDS = 30f
    }
}
