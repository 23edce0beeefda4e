/*
 * Declares the three horizontal-constraint edits the layout strategies make on a ConstraintSet for
 * the start text, separator and end text; callers pass view ids rather than views, plus gaps in
 * Ints.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.mainView.searchbox.v2.title

import androidx.constraintlayout.widget.ConstraintSet

/**
 * Interface for applying constraint modifications to ConstraintSet.
 */
interface ConstraintApplier {
    fun applyChainPackedCentered(
        constraintSet: ConstraintSet,
        startTextId: Int,
        separatorId: Int,
        endTextId: Int,
        outerPad: Int,
        innerGap: Int
    )
    
    fun applyHalvesMatchConstraints(
        constraintSet: ConstraintSet,
        startTextId: Int,
        separatorId: Int,
        endTextId: Int,
        innerGap: Int
    )
    
    fun centerSeparator(
        constraintSet: ConstraintSet,
        separatorId: Int
    )
}
