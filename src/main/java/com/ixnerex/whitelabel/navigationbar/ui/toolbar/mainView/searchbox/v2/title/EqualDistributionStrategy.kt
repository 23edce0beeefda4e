/*
 * Lays out two long texts so that each takes the space on one side of a separator pinned to the
 * parent's center, and each is ellipsized at its end. The separator is placed first, then both
 * texts get match-constraint widths bounded by the parent and the separator, and then their text
 * styles are set; totalWidth, outerPad and the measurer go unused here.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.mainView.searchbox.v2.title

import android.text.TextUtils
import android.view.Gravity
import androidx.constraintlayout.widget.ConstraintSet
import com.ixnerex.whitelabel.navigationbar.databinding.WlSearchBoxTitleViewBinding

/**
 * Layout strategy for equal distribution when both texts are long.
 */
class EqualDistributionStrategy : LayoutStrategy {
    override fun apply(
        binding: WlSearchBoxTitleViewBinding,
        constraintSet: ConstraintSet,
        textMeasurer: TextMeasurer,
        constraintApplier: ConstraintApplier,
        totalWidth: Int,
        outerPad: Int,
        innerGap: Int
    ) {
        constraintApplier.centerSeparator(
            constraintSet,
            binding.separator.id
        )
        
        constraintApplier.applyHalvesMatchConstraints(
            constraintSet,
            binding.startText.id,
            binding.separator.id,
            binding.endText.id,
            innerGap
        )
        
        binding.startText.apply {
            isSingleLine = true
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            // Aligning the start text to its end and the end text to its start keeps both texts
            // pressed against the separator.
            gravity = Gravity.END
            textAlignment = android.view.View.TEXT_ALIGNMENT_VIEW_END
            setPadding(0, 0, 0, 0)
        }
        
        binding.endText.apply {
            isSingleLine = true
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            gravity = Gravity.START
            textAlignment = android.view.View.TEXT_ALIGNMENT_VIEW_START
            setPadding(0, 0, 0, 0)
        }
    }
}
