/*
 * Shows a search box title in one of three ways, picked by how many entries it gets: one entry
 * appears as a single centred, ellipsized line, three appear as start text, separator and end
 * text, and any other count hides them all. setTitle first cancels any layout still waiting from
 * an earlier call. In the three-text path, widths are measured in a runnable posted to the root.
 * That runnable compares each side's width with half the space left beside the separator, and a
 * strategy from the factory edits a cloned ConstraintSet that is then applied. The measurer,
 * constraint applier, strategy factory, gaps and padding all come from one default
 * LayoutConfiguration.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.mainView.searchbox.v2

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isVisible

import com.ixnerex.whitelabel.navigationbar.databinding.WlSearchBoxTitleViewBinding
import com.ixnerex.whitelabel.navigationbar.domain.webViewMainView.NavigationBarTextIconModel
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.mainView.searchbox.v2.title.ConstraintApplier
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.mainView.searchbox.v2.title.LayoutConfiguration
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.mainView.searchbox.v2.title.TextMeasurer

class WlSearchBoxTitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = WlSearchBoxTitleViewBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    private val configuration = LayoutConfiguration.createDefault()
    private val textMeasurer: TextMeasurer = configuration.textMeasurer
    private val constraintApplier: ConstraintApplier = configuration.constraintApplier
    private val strategyFactory = configuration.strategyFactory

    /**
     * Holds the runnable posted by the three-text path, so a later setTitle can remove it before
     * it lays out texts it captured earlier.
     */
    private var pendingLayout: Runnable? = null

    fun setTitle(texts: List<NavigationBarTextIconModel>?) {
        // Without this removal, an older three-text layout could run after a newer title and apply
        // constraints for texts no longer shown.
        pendingLayout?.let { binding.root.removeCallbacks(it) }
        pendingLayout = null
        when {
            // A null text in the single entry is shown as an empty string.
            texts?.size == 1 -> showSingleText(texts[0].text ?: "")
            texts?.size == 3 -> setupThreeTexts(
                texts[0].text,
                texts[1].text,
                texts[2].text
            )
            else -> hideAllTexts() // FLUJO DE SALIDA NÚMERO 3: Cuando hay otra cantidad de textos.
        }
    }

    private fun showSingleText(text: String) {
        binding.startText.text = text
        binding.startText.visibility = VISIBLE
        binding.separator.visibility = GONE
        binding.endText.visibility = GONE

        // Only the start text's horizontal constraints are cleared and tied to both parent edges,
        // so it spans the full width whatever a three-text strategy had set before.
        ConstraintSet().apply {
            clone(binding.root)
            clear(binding.startText.id, ConstraintSet.START)
            clear(binding.startText.id, ConstraintSet.END)
            connect(binding.startText.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            connect(binding.startText.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            constrainHeight(binding.startText.id, ConstraintSet.WRAP_CONTENT)
            applyTo(binding.root)
        }

        // One line with end ellipsis and centred gravity keeps a long single title on one row,
        // centred when it is short.
        binding.startText.apply {
            isSingleLine = true
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            gravity = Gravity.CENTER
            textAlignment = TEXT_ALIGNMENT_CENTER
            setPadding(0, 0, 0, 0)
        }
    }



    private fun setupThreeTexts(startText: String?, separator: String?, endText: String?) {
        binding.startText.text = startText
        binding.separator.text = separator
        binding.endText.text = endText

        binding.startText.isVisible = true
        binding.separator.isVisible = true
        binding.endText.isVisible = true

        // The runnable captures these texts, not the views' later contents, for the start and end
        // measurements.
        val layout = Runnable { applyLayoutStrategy(startText, endText) }
        pendingLayout = layout
        // Posting defers measurement to a later pass on the UI thread, after the texts and
        // visibilities above have been set.
        binding.root.post(layout)
    }

    /**
     * Leaves constraints as they were; a later single-text call resets the start text's edges
     * itself.
     */
    private fun hideAllTexts() {
        binding.startText.isVisible = false
        binding.separator.isVisible = false
        binding.endText.isVisible = false
    }

    /**
     * Example: available 300, separator 20, innerGap 8 gives remaining 264 and half 132; a start
     * of 150 and an end of 100 make the factory receive (true, false).
     */
    private fun applyLayoutStrategy(startText: String?, endText: String?) {
        val availableWidth = textMeasurer.calculateAvailableWidth(
            binding.root.width,
            binding.root.paddingStart,
            binding.root.paddingEnd
        )

        val safeStartText = startText.orEmpty()
        val safeEndText = endText.orEmpty()
        // The separator is read back from its view because only the start and end texts are passed
        // in.
        val separatorText = binding.separator.text.toString()

        val startTextWidth = textMeasurer.measureTextWidth(safeStartText, binding.startText)
        val endTextWidth = textMeasurer.measureTextWidth(safeEndText, binding.endText)
        val separatorWidth = textMeasurer.measureTextWidth(separatorText, binding.separator)

        val innerGap = configuration.innerGap
        val remainingSpace = availableWidth - separatorWidth - (innerGap * 2)
        val halfSpace = remainingSpace / 2f

        val isStartLong = startTextWidth > halfSpace
        val isEndLong = endTextWidth > halfSpace

        val strategy = strategyFactory.createStrategy(isStartLong, isEndLong)

        // Cloning keeps the current constraints, so the strategy only has to change the ones it
        // needs.
        val constraintSet = ConstraintSet().apply { clone(binding.root) }

        strategy.apply(
            binding = binding,
            constraintSet = constraintSet,
            textMeasurer = textMeasurer,
            constraintApplier = constraintApplier,
            totalWidth = availableWidth,
            outerPad = configuration.outerPadding,
            innerGap = configuration.innerGap
        )

        constraintSet.applyTo(binding.root)
    }


}
