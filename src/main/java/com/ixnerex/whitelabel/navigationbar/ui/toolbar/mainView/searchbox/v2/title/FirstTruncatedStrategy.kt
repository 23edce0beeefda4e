/*
 * Handles a long start text beside a short end text: the start text is cut to a computed cap with
 * an ending ellipsis, the end text keeps its full width, and the three views are packed as a
 * centered chain. The texts are read from the binding, the end text and separator are measured
 * with their own views' paint, and the cap is written into both the ellipsized text and maxWidth
 * before the styles are reset.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.mainView.searchbox.v2.title

import android.text.TextUtils
import androidx.constraintlayout.widget.ConstraintSet
import com.ixnerex.whitelabel.navigationbar.databinding.WlSearchBoxTitleViewBinding

/**
 * Layout strategy for centered group when first text is truncated.
 */
class FirstTruncatedStrategy : LayoutStrategy {
    override fun apply(
        binding: WlSearchBoxTitleViewBinding,
        constraintSet: ConstraintSet,
        textMeasurer: TextMeasurer,
        constraintApplier: ConstraintApplier,
        totalWidth: Int,
        outerPad: Int,
        innerGap: Int
    ) {
        val startText = binding.startText.text.toString()
        val endText = binding.endText.text.toString()
        val separatorText = binding.separator.text.toString()
        
        // Measure texts
        textMeasurer.measureTextWidth(startText, binding.startText)
        val widthEnd = textMeasurer.measureTextWidth(endText, binding.endText)
        val widthSeparator = textMeasurer.measureTextWidth(separatorText, binding.separator)
        
        // Calculate available distribution
        val availableWidth = totalWidth.toFloat() - widthSeparator - (2f * innerGap)
        // Half of what remains after the separator and both gaps; for example, totalWidth 300,
        // separator 10 and innerGap 2 give (300 - 10 - 4) / 2 = 143.
        val maxHalfWidth = maxOf(0f, availableWidth / 2f)
        // Room left for the start text once the end text, separator, both gaps and both outer pads
        // are taken out, floored at 0; the smaller of this and the half width becomes the cap.
        val widthAllGroupWithoutFirstText =
            maxOf(0f, totalWidth - widthEnd - widthSeparator - (2f * innerGap) - (2f * outerPad))
        
        // Truncate the first text
        val maxWidthStart = minOf(maxHalfWidth, widthAllGroupWithoutFirstText)
        val truncatedStartText = TextUtils.ellipsize(
            startText, 
            binding.startText.paint, 
            maxWidthStart, 
            TextUtils.TruncateAt.END
        )
        binding.startText.text = truncatedStartText
        binding.startText.maxWidth = maxWidthStart.toInt()
        binding.endText.maxWidth = Int.MAX_VALUE // sin recorte
        
        // Apply centered chain packing
        binding.startText.apply {
            isSingleLine = true
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            setPadding(0, 0, 0, 0)
        }
        binding.endText.apply {
            isSingleLine = true
            maxLines = 1
            setPadding(0, 0, 0, 0)
        }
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
