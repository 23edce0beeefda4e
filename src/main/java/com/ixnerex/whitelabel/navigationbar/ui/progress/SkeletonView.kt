/*
 * Draws a looping shimmer placeholder: a rounded rectangle crossed by a neutral gradient band that
 * slides horizontally. A ValueAnimator writes its value into a shared offset field and invalidates
 * the view on each frame. draw then clips to the rounded path and shifts the gradient rectangle by
 * that offset times the width. The animator starts in init, starts again on attach if it is not
 * running, and is cancelled on detach.
 */
package com.ixnerex.whitelabel.navigationbar.ui.progress

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.widget.LinearLayout

import com.ixnerex.whitelabel.navigationbar.R

import androidx.core.content.ContextCompat

class SkeletonView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    private val gradientPaint = Paint()
    /**
     * Raw pixels, not scaled by screen density.
     */
    private val cornerRadius = 100f
    private val path = Path()
    private val rectF = RectF()
    private var animatedValue = 0f
    private var gradientShader: LinearGradient? = null
    /**
     * The offset is in widths. At -1 the band spans [-w, 0] and is hidden, at 0 it covers the
     * view, and at 1 it has left to the right. Values 1 to 2 draw nothing, so each 2000 ms cycle
     * shows the band for about 1333 ms and then pauses about 667 ms.
     */
    private val animator = ValueAnimator.ofFloat(-1f, 2f).apply {
        duration = 2000
        repeatCount = ValueAnimator.INFINITE
        repeatMode = ValueAnimator.RESTART
        addUpdateListener {
            this@SkeletonView.animatedValue = it.animatedValue as Float
            this@SkeletonView.invalidate()
        }
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        rectF.set(0f, 0f, width.toFloat(), height.toFloat())
        path.reset()
        path.addRoundRect(rectF, cornerRadius, cornerRadius, Path.Direction.CW)

        // Built on the first draw with the width at that moment, then reused on every later frame.
        if (gradientShader == null) {
            gradientShader = LinearGradient(
                0f, 0f, width.toFloat(), 0f,
                intArrayOf(
                    ContextCompat.getColor(context, R.color.neutral_400),
                    ContextCompat.getColor(context, R.color.neutral_300),
                    ContextCompat.getColor(context, R.color.neutral_400),
                ),
                floatArrayOf(0f, 0.5f, 1f),
                Shader.TileMode.CLAMP
            )
        }

        gradientPaint.shader = gradientShader
        val translate = animatedValue * width
        canvas.save()
        // Clipping before translating keeps the shifted rectangle inside the rounded outline, and
        // restore drops both the clip and the shift for any drawing that follows.
        canvas.clipPath(path)
        canvas.translate(translate, 0f)
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), gradientPaint)
        canvas.restore()
    }

    init {
        setWillNotDraw(false)
        animator.start()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // init has already started the animator, so this only restarts it after a detach cancelled
        // it.
        if (!animator.isStarted) animator.start()
    }

    override fun onDetachedFromWindow() {
        animator.cancel()
        super.onDetachedFromWindow()
    }

}
