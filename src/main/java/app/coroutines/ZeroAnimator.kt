/*
 * Drives an offset toward zero one frame at a time, using the frame clock from the coroutine
 * context and a caller-supplied per-frame step. It resets its timing and velocity when it
 * finishes.
 */
package app.coroutines

import animation.Converters
import animation.FloatSpec
import animation.FloatVector
import runtime.RuntimeSupport
import app.webcontent.DurationScale
import app.webcontent.ScaleKeys
import kotlin.coroutines.coroutineContext
import kotlin.math.abs

/**
 * Animates [offset] back to zero, one frame at a time.
 */
class ZeroAnimator(
    animationTarget: FloatSpec
) {

    @JvmField
    var isAnimating: Boolean = false

    @JvmField
    var offset: Float = 0f

    @JvmField
    val animationState = animationTarget.vectorize(Converters.FLOAT)

    @JvmField
    var startTime: Long = Long.MIN_VALUE

    @JvmField
    var velocity: FloatVector = ZERO

    /**
     * Launch a zero animation
     *
     * @param animatableValue the per-frame step
     * @param deviceAnimationHandler called after each frame
     */
    suspend fun animateToZero(
        animatableValue: StepCallback,
        deviceAnimationHandler: FrameCallback
    ) {
        // Only one animation may run at a time; a second call throws IllegalStateException.
        if (isAnimating) {
            error("animateToZero called while previous animation is running")
        }
        // Without a duration scale in the context, the factor defaults to 1.
        val scaleFactor = (coroutineContext[ScaleKeys.SCALE] as DurationScale?)?.scaleFactor() ?: 1.0f
        isAnimating = true
        try {
            // Frames run until the offset is within 0.01 of zero, and a factor of 0 stops after
            // one frame. Example: offset 5 with factor 0 runs one step, then the closing frame
            // below.
            do {
                if (abs(offset) < 0.01f) {
                    break
                }
                RuntimeSupport.frameClock(coroutineContext)
                    .awaitFrame(ZeroFrameStep(this, scaleFactor, animatableValue))
                deviceAnimationHandler.invoke()
            } while (scaleFactor != 0.0f)
            if (abs(offset) != 0.0f) {
                RuntimeSupport.frameClock(coroutineContext)
                    .awaitFrame(CapturingLambda(4, this, animatableValue))
                deviceAnimationHandler.invoke()
            }
        } finally {
            // These resets run even on cancellation, so a later call can start fresh.
            startTime = Long.MIN_VALUE
            velocity = ZERO
            isAnimating = false
        }
    }

    companion object {
        @JvmField
        val ZERO = FloatVector(0.0f)
    }
}
