/*
 * Common contract for the title layout cases: each implementation edits the binding's three views
 * and the given ConstraintSet in place and returns nothing, taking widths and spacings as Ints.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.mainView.searchbox.v2.title

import androidx.constraintlayout.widget.ConstraintSet
import com.ixnerex.whitelabel.navigationbar.databinding.WlSearchBoxTitleViewBinding

/**
 * Strategy interface for different layout scenarios.
 */
interface LayoutStrategy {
    fun apply(
        binding: WlSearchBoxTitleViewBinding,
        constraintSet: ConstraintSet,
        textMeasurer: TextMeasurer,
        constraintApplier: ConstraintApplier,
        totalWidth: Int,
        outerPad: Int,
        innerGap: Int
    )
}
