package com.ixnerex.whitelabel.navigationbar.ui.toolbar.mainView.searchbox.v2.title

import androidx.constraintlayout.widget.ConstraintSet
import com.ixnerex.whitelabel.navigationbar.databinding.WlSearchBoxTitleViewBinding

/**
 * Layout strategy for centered group when both texts fit comfortably.
 */
class CenteredGroupStrategy : LayoutStrategy {
    /**
     * Both texts keep their natural width; this path measures and ellipsizes nothing.
     */
    override fun apply(
        binding: WlSearchBoxTitleViewBinding,
        constraintSet: ConstraintSet,
        textMeasurer: TextMeasurer,
        constraintApplier: ConstraintApplier,
        totalWidth: Int,
        outerPad: Int,
        innerGap: Int
    ) {
        // Reset single-line style and padding
        binding.startText.apply {
            // Other strategies change these same properties, so single-line and zero padding are
            // set again before the chain is built.
            isSingleLine = true
            maxLines = 1
            maxWidth = Int.MAX_VALUE
            setPadding(0, 0, 0, 0)
        }
        binding.endText.apply {
            isSingleLine = true
            maxLines = 1
            setPadding(0, 0, 0, 0)
        }
        
        // No truncation needed - apply chain constraints for centered packing
        constraintApplier.applyChainPackedCentered(
            constraintSet,
            binding.startText.id,
            binding.separator.id,
            binding.endText.id,
            outerPad,
            innerGap
        )
    }
}
