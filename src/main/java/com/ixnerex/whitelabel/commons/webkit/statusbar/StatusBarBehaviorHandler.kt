/*
 * Switches the WebView screen between two status bar modes. In the solid mode the web content
 * container sits under the fake status bar view. In the translucent mode the system bar is hidden
 * and the container is pinned to the parent top. Each method clones the root's current
 * constraints, edits only the top margins and anchor of these two views, and applies the set back.
 */
package com.ixnerex.whitelabel.commons.webkit.statusbar

import android.os.Build
import android.view.Window
import androidx.constraintlayout.widget.ConstraintSet
import databinding.WlFragmentWebkitWebviewBinding
import ui.statusbar.StatusBarHelper
import android.transition.TransitionManager

class StatusBarBehaviorHandler(
    private val window: Window,
    private val binding: WlFragmentWebkitWebviewBinding,
    private val statusBarUtil: StatusBarHelper
) {

    fun applySolidStatusBarAppearance(color: Int? = null) {
        statusBarUtil.showStatusBar(window)
        // A null color keeps whatever color the status bar already has.
        if (color != null) {
            statusBarUtil.applyStatusBarColor(window, color)
        }

        val container = binding.root
        val constraintSet = ConstraintSet()
        constraintSet.clone(container)
        constraintSet.setMargin(binding.fakeStatusBar.id, ConstraintSet.TOP, 0)
        constraintSet.setMargin(binding.webViewContainer.id, ConstraintSet.TOP, 0)
        constraintSet.connect(
            binding.webViewContainer.id,
            ConstraintSet.TOP,
            binding.fakeStatusBar.id,
            ConstraintSet.BOTTOM
        )
        constraintSet.applyTo(container)
    }

    fun applyTranslucentStatusBarAppearance(
        isPopUpBeingPresented: Boolean,
        statusBarInset: Int,
        color: Int?,
        animation: Boolean = false
    ) {
        statusBarUtil.hideStatusBar(window)

        val container = binding.root
        val constraintSet = ConstraintSet()
        constraintSet.clone(container)
        // With a pop-up shown only the container's margin changes, so an inset of 60 pushes it 60
        // px down while its top anchor stays as before.
        if (isPopUpBeingPresented) {
            constraintSet.setMargin(binding.webViewContainer.id, ConstraintSet.TOP, statusBarInset)
        } else {
            constraintSet.setMargin(binding.webViewContainer.id, ConstraintSet.TOP, 0)
            // From API 35 on, the fake bar's top margin is left as it was.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                constraintSet.setMargin(binding.fakeStatusBar.id, ConstraintSet.TOP, statusBarInset)
            }
            constraintSet.connect(
                binding.webViewContainer.id,
                ConstraintSet.TOP,
                ConstraintSet.PARENT_ID,
                ConstraintSet.TOP
            )
        }

        if (animation) {
            // This must start before applyTo so the constraint change is animated; a null
            // transition uses the platform default.
            TransitionManager.beginDelayedTransition(container, null)
        }

        constraintSet.applyTo(container)

        if (color != null) {
            statusBarUtil.applyStatusBarColor(window, color)
        }
    }
}
