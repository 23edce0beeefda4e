package com.ixnerex.whitelabel.commons.webkit.statusbar

import android.os.Build
import android.view.Window
import androidx.constraintlayout.widget.ConstraintSet
import databinding.MainActionViewBinding
import ui.statusbar.StatusBarHelper
import transition.LayoutTransitions

class StatusBarBehaviorHandler(
    private val window: Window,
    private val binding: MainActionViewBinding,
    private val statusBarUtil: StatusBarHelper
) {

    /**
     * Shows the status bar and places content below the placeholder; a null color leaves the
     * current color unchanged.
     */
    fun applySolidStatusBarAppearance(color: Int? = null) {
        statusBarUtil.showStatusBar(window)
        if (color != null) {
            statusBarUtil.applyStatusBarColor(window, color)
        }

        val container = binding.root
        val constraintSet = ConstraintSet()
        constraintSet.clone(container)
        constraintSet.o(binding.statusBarPlaceholder.id, 0)
        constraintSet.o(binding.contentView.id, 0)
        constraintSet.connect(
            binding.contentView.id,
            ConstraintSet.TOP,
            binding.statusBarPlaceholder.id,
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
        // With a popup shown, only the content is offset by the inset, and its top constraint
        // stays as cloned.
        if (isPopUpBeingPresented) {
            constraintSet.o(binding.contentView.id, statusBarInset)
        } else {
            constraintSet.o(binding.contentView.id, 0)
            // From API 35 on, the placeholder keeps its cloned value.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                constraintSet.o(binding.statusBarPlaceholder.id, statusBarInset)
            }
            constraintSet.connect(
                binding.contentView.id,
                ConstraintSet.TOP,
                ConstraintSet.PARENT_ID,
                ConstraintSet.TOP
            )
        }

        // Started before applyTo, since a delayed transition animates changes made after it
        // begins.
        if (animation) {
            LayoutTransitions.beginDelayedTransition(container, null)
        }

        constraintSet.applyTo(container)

        // Color is applied after the layout change; null keeps the current color.
        if (color != null) {
            statusBarUtil.applyStatusBarColor(window, color)
        }
    }
}
