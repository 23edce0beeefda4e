/*
 * Walks a list of view targets one at a time, showing a tooltip for each through a
 * TooltipPresenter. showCurrent tears down the current overlay and popup and then runs a follow-up
 * action that calls showNextTarget. showNextTarget moves the index forward, records the display,
 * hands the target to a presenter handler and schedules an automatic dismiss on the main-thread
 * handler. Cleanup is tied to the anchor's lifecycle owner and to the parent view detaching, and
 * both paths lead into destroy(), whose flag stops any further showing.
 */
package app.tooltip

import app.dispatch3.DispatchRunnable
import app.dispatch4.MultiTypeHandler
import app.flow.FlowCombiner
import app.handlers.TargetHandlerRegistry
import app.overlay.TooltipOverlayView
import app.presenter.TooltipPresenter
import app.recorder.DisplayedTooltipRecorder
import app.sizing.SizeConfig
import app.spotlight.ViewTarget
import app.text.StringUtils
import app.tooltip.listener.TooltipListener
import app.ui.tooltip.TooltipConfig
import app.coroutines.SwitchingComposeLambda
import com.ixnerex.whitelabel.commons.webkit.tooltipHelpers.ToolTipTracker
import com.google.common.reflect.h0_2
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner

/**
 * The host's parent view anchors everything: it supplies the lifecycle owner, its attachment gates
 * showing, and its detach triggers cleanup.
 */
class TooltipController(
    private val host: TooltipConfig,
    private val listener: TooltipListener?,
    sizeConfig: SizeConfig
) : ReelsCollector, DefaultLifecycleObserver {

    /**
     * At most one delayed dismiss stays queued; showCurrent and each new schedule remove the
     * previous one from the handler first.
     */
    private var pendingDismiss: DispatchRunnable? = null
    private var observedLifecycle: Lifecycle? = null
    /**
     * Volatile because the host reads it through isDestroyedCheck, possibly from another thread;
     * once set to true it is never reset.
     */
    @Volatile
    private var destroyed = false

    private val presenter = TooltipPresenter(host, PresenterCallback(this)
    )

    companion object {
        init {
             StringUtils.process("")
        }
    }


    private val targets: MutableList<ViewTarget> = ArrayList()
    /**
     * -1 means nothing has been shown yet; showNextTarget increments before indexing, so its first
     * call shows targets[0].
     */
    private var currentIndex = -1
    private val handler = Handler(Looper.getMainLooper())


    init {
        host.isDestroyedCheck = { destroyed }

        // If a lifecycle owner is already reachable, the observer is registered now; otherwise
        // registration waits for the first attach. With no parent, no listener is installed and
        // only an explicit destroy() cleans up.
        host.parent?.let { anchor ->
            val lifecycle = anchor.findViewTreeLifecycleOwner()?.lifecycle

            if (lifecycle != null) {
                lifecycle.addObserver(this)
                observedLifecycle = lifecycle
                LogInstrumentation.d("TooltipImpl", "\u2705 LifecycleObserver registered to ${lifecycle.javaClass.simpleName}")
            } else {
                LogInstrumentation.d("TooltipImpl", "\u23f3 Lifecycle not available yet, waiting for view attachment...")

                // Register to view attached to detect when lifecycle is available
                anchor.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(v: View) {
                        // Now the lifecycle owner should be found
                        val lifecycle = v.findViewTreeLifecycleOwner()?.lifecycle

                        if (lifecycle != null) {
                            lifecycle.addObserver(this@TooltipController)
                            observedLifecycle = lifecycle
                            LogInstrumentation.d("TooltipImpl", "\u2705 LifecycleObserver registered after view attached to ${lifecycle.javaClass.simpleName}")
                        } else {
                            LogInstrumentation.w("TooltipImpl", "\u26a0\ufe0f View attached but no LifecycleOwner found")
                        }

                        // Removing itself after the first attach keeps a later re-attach from
                        // registering the observer again.
                        v.removeOnAttachStateChangeListener(this)
                    }

                    override fun onViewDetachedFromWindow(v: View) {
                        LogInstrumentation.w("TooltipImpl", "\u26a0\ufe0f View detached before lifecycle registration - cleaning up")
                        destroy() // Clean up if view detaches before lifecycle is available
                        v.removeOnAttachStateChangeListener(this)
                    }
                })
            }
        }

        // This listener stays until the first detach, even after the lifecycle observer is in
        // place, so whichever of detach or onDestroy comes first does the cleanup.
        host.parent?.let { parent ->
            parent.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {

                override fun onViewAttachedToWindow(v: View) {
                    // Not needed here
                }

                override fun onViewDetachedFromWindow(v: View) {
                    LogInstrumentation.w("TooltipImpl", "\ud83d\udd34 Parent view detached - force cleanup to prevent WindowLeaked")
                    destroy()
                    v.removeOnAttachStateChangeListener(this)
                }
            })
        }
    }



    /**
     * Repeat calls from the detach listeners and onDestroy return at the flag check; setting the
     * flag first makes showNextTarget refuse to run from then on.
     */
    fun destroy() {
        if (destroyed) return
        destroyed = true

        observedLifecycle?.removeObserver(this)
        observedLifecycle = null

        // Cancel any pending delayed dismiss
        pendingDismiss?.let { handler.removeCallbacks(it) }
        pendingDismiss = null

        // Clear all callbacks to prevent further processing
        handler.removeCallbacksAndMessages(null)

        // Cancel presenter operations
        try {
            presenter.cancel()
        } catch (e: Exception) {
            LogInstrumentation.w("TooltipImpl", "Error during cancel: ${e.message}")
        }

        // Clean up all resources
        try {
            presenter.cancel()
        } catch (e: Exception) {
            LogInstrumentation.w("TooltipImpl", "Error during cancel: ${e.message}")
        }

        LogInstrumentation.d("TooltipImpl", "Tooltip cleanup completed")
    }


    /**
     * With a valid index, the current tooltip is torn down and the FlowCombiner action later calls
     * showNextTarget; with -1 or an index past the end it goes straight there, so a first call
     * from -1 shows targets[0].
     */
    fun showCurrent() {
        if (currentIndex != -1 && currentIndex < targets.size) {
            val index = currentIndex
            pendingDismiss?.let { handler.removeCallbacks(it) }
            pendingDismiss = null
            val action = FlowCombiner(this, index, 2, { showNextTarget() })

            presenter.let { tooltipPresenter ->
                // Manual cleanup of the overlay internals
                (tooltipPresenter.overlayHandler as MultiTypeHandler).let { xTooltip ->
                    (xTooltip.container as h0_2?)?.let { container ->
                        // Remove view from parent before clearing references
                        (container.c as ViewGroup?)?.let { viewGroup ->
                            (container.b as TooltipOverlayView?)?.let { view ->
                                viewGroup.removeView(view)
                            }
                        }
                        container.b = null
                        container.c = null
                    }
                    xTooltip.container = null
                }
                tooltipPresenter.setContent(null)

                // Dismiss and clear the popup window
                (tooltipPresenter.popupWindow as PopupWindow?)?.let { popup ->
                    popup.dismiss()
                }
                tooltipPresenter.popupWindow = null

                // A fresh MultiTypeHandler built from the presenter's options replaces the one
                // just emptied.
                tooltipPresenter.overlayHandler = MultiTypeHandler(tooltipPresenter.options)

                val tooltipPopup = tooltipPresenter.tooltipPopup
                if (tooltipPopup != null) {
                    tooltipPopup.dismiss()
                    // Post the follow-up action to the popup's content view when there is one
                    if (tooltipPopup.contentView?.post(DispatchRunnable(9, tooltipPresenter, action)) != null) {
                        // The test is against null, not the Boolean that post returns, so any
                        // popup with a content view returns here even if post reports false.
                        return
                    }
                }
                // Reached when there is no popup or no content view: the parent is redrawn and the
                // follow-up runs synchronously.
                tooltipPresenter.host.parent?.invalidate()
                action.invoke()
            }
        } else {
            showNextTarget()
        }
    }


    /**
     * The destroyed and attachment checks come before the increment, so a refused call does not
     * use up a target. With two targets, calls move the index -1, 0, 1, 2, and from 2 on nothing
     * is shown.
     */
    fun showNextTarget() {
        // Check if destroyed
        if (destroyed) {
            LogInstrumentation.w("TooltipImpl", "Cannot start next target - tooltip is destroyed")
            return
        }

        val parent = host.parent
        if (parent == null || !parent.isAttachedToWindow) {
            LogInstrumentation.w("TooltipImpl", "Cannot start next target - parent view is not attached to window")
            return
        }
        currentIndex++

        if (currentIndex >= targets.size) {
            return
        }

        val tooltipTarget = targets[currentIndex]
        // A non-null listener must be a DisplayedTooltipRecorder or the cast throws; the id is
        // tracked and saved as displayed before the tooltip is shown.
        listener?.let {
            val cartId = tooltipTarget.id
            ToolTipTracker.trackShowToolTipEvent(cartId)

            (it as DisplayedTooltipRecorder).storage.saveDisplayedTooltip("cart_secondary_action", cartId)
        }
        // Destruction or detachment can still be noticed here, after tracking; then nothing is
        // shown, but the dismiss below is still scheduled.
        if (destroyed) {
            LogInstrumentation.w("TooltipImpl", "Cannot explain target - tooltip is destroyed")
        } else {
            val targetParent = host.parent
            if (targetParent == null || !targetParent.isAttachedToWindow) {
                LogInstrumentation.w("TooltipImpl", "Cannot explain target - parent view is not attached to window")
            } else {
                // Takes the first registered handler with a nonzero type, and the action receives
                // the target's view and popupBinding; when no such handler exists, reportError is
                // called instead.
                presenter.let { tooltipPresenter ->
                    val targetHandler = (tooltipPresenter.handlerRegistry as TargetHandlerRegistry).handlers
                        .firstOrNull { it.type != 0 && tooltipTarget is ViewTarget }
                    if (targetHandler != null) {
                        val action = SwitchingComposeLambda(26, tooltipTarget, tooltipPresenter)
                        when (targetHandler.type) {
                            0 -> throw ClassCastException()
                            else -> action.invoke((tooltipTarget as ViewTarget).view, (tooltipTarget).popupBinding)
                        }
                    } else {
                        tooltipPresenter.reportError("No handler found for target type")
                    }
                }
            }
        }

        // Every list entry is a ViewTarget, so this is always 10, and each pass schedules a
        // dismiss 10 * 1000 = 10000 ms later.
        val autoDismissDelay = if (tooltipTarget is ViewTarget) {
            10 // 10 seconds for view targets
        } else {
            null
        }

        // Schedule the pending dismiss after the delay
        autoDismissDelay?.let {
            if (it > 0) {
                pendingDismiss?.let { runnable -> handler.removeCallbacks(runnable) }
                pendingDismiss = DispatchRunnable(4, this, tooltipTarget)
                handler.postDelayed(pendingDismiss!!, it * 1000L)
            }
        }
    }

    /**
     * Lifecycle callback, called when the owner is destroyed.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        // destroy() also removes this observer, so the lifecycle stops calling back after this
        // point.
        LogInstrumentation.d("TooltipImpl", "Lifecycle onDestroy called - cleaning up tooltip")
        destroy()
    }

}
