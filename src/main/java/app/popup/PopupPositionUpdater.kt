/*
 * Runs as a deferred action that resizes the popup to its content view's measured size at the
 * given position. It then shows the arrow for the popup type, aligns it with arrowX, tints it and
 * prepares the container. Finally it plays the popup's animation, passing an action that makes the
 * content view visible.
 */
package app.popup

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import app.dispatch3.DispatchRunnable
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import tint.ViewTintHelper

internal class PopupPositionUpdater(
    private val popup: DynamicPopupWindow,
    private val contentX: Int,
    private val contentY: Int,
    private val arrowX: Float,
) : () -> Unit {
    override fun invoke() {
        val finalW = popup.contentView.width
        val finalH = popup.contentView.height
        // A zero width or height means the view has not been laid out yet, so the resize is
        // skipped and only a warning is logged. Arrow setup and the animation still run.
        if (finalW > 0 && finalH > 0) {
            try {
                popup.update(contentX, contentY, finalW, finalH)
            } catch (e: Exception) {
                // ignore
            }
        } else {
            LogInstrumentation.w("DynamicPopupWindow", "Cannot update location - invalid dimensions: ${finalW}x${finalH}")
        }

        val views = popup.views
        val activeType = popup.popupType

        // Show the arrow that matches the popup type and hide the other one.
        when (activeType) {
            // With no popup type, both arrows are left as they are, but the animation below still
            // plays.
            null -> Unit
            PopupType.LEFT -> {
                val targetArrow = views.primaryView as ImageView
                targetArrow.visibility = View.VISIBLE
                // The aligner is posted rather than run now, so it reads the arrow's width on a
                // later pass of the view's queue.
                targetArrow.post(DispatchRunnable(
                    popup,
                    ViewXAligner(targetArrow, arrowX, contentX, ViewXAligner.MODE_LEFT),
                ))
                popup.tintColor?.let { ViewTintHelper.applyTint(targetArrow, it) }
                popup.setupArrow(targetArrow)
                (views.extra as ImageView).visibility = View.GONE
                popup.setupContainer(views.secondaryView as FrameLayout)
            }
            else -> {
                val targetArrow = views.extra as ImageView
                targetArrow.visibility = View.VISIBLE
                targetArrow.post(DispatchRunnable(
                    popup,
                    ViewXAligner(targetArrow, arrowX, contentX, ViewXAligner.MODE_RIGHT),
                ))
                popup.tintColor?.let { ViewTintHelper.applyTint(targetArrow, it) }
                popup.setupArrow(targetArrow)
                (views.primaryView as ImageView).visibility = View.GONE
                popup.setupContainer(views.secondaryView as FrameLayout)
            }
        }
        // The third argument is an action that sets the content view to VISIBLE.
        popup.playAnimation(
            popup.anim,
            popup.animatorProvider,
            PopupShowTask.fromCachedDisplay(popup),
        )
    }
}
