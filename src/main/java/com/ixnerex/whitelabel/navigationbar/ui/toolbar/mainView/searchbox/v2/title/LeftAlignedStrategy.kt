/*
 * Handles a short start text beside a long end text: the start text keeps its natural width and
 * the end text is ellipsized into whatever width is left. It measures the start text and
 * separator, subtracts them, both gaps and both outer pads from totalWidth, writes the ellipsized
 * end text and a matching maxWidth, resets single-line styles, and then packs the three views as a
 * centered chain.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.mainView.searchbox.v2.title

import android.text.TextUtils
import androidx.constraintlayout.widget.ConstraintSet
import com.ixnerex.whitelabel.navigationbar.databinding.WlSearchBoxTitleViewBinding

/**
 * Layout strategy for left-aligned group when first text is short.
 */
class LeftAlignedStrategy : LayoutStrategy {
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
        val widthStart = textMeasurer.measureTextWidth(startText, binding.startText)
        
        val widthSeparator = textMeasurer.measureTextWidth(separatorText, binding.separator)
        // Floored at 0 so that a start text wider than the row gives a zero width instead of a
        // negative one; for example, totalWidth 300, start 80, separator 10, innerGap 2 and
        // outerPad 0 give 300 - 80 - 10 - 4 - 0 = 206.
        val remainingWidth = maxOf(0f, totalWidth - widthStart - widthSeparator - (2f * innerGap) - (2f * outerPad))
        
        // Truncate second text if necessary
        val truncatedEndText = TextUtils.ellipsize(
            endText,
            binding.endText.paint,
            remainingWidth,
            TextUtils.TruncateAt.END
        )
        
        binding.endText.text = truncatedEndText
        binding.endText.maxWidth = remainingWidth.toInt()
        
        // Reset single-line style and padding
        binding.startText.apply {
            isSingleLine = true
            maxLines = 1
            setPadding(0, 0, 0, 0)
        }
        binding.endText.apply {
            isSingleLine = true
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            setPadding(0, 0, 0, 0)
        }
        // Usar chain packed centrado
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
