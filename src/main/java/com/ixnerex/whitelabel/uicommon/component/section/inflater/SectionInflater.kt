/*
 * Builds a standalone section view from a section model by inflating a fresh card binding, styling
 * its background and filling or hiding each optional header part. Containers are handed to a
 * nested adapter that dispatches actions through a dispatcher derived from the invoker and the
 * context. Each call to inflateSection creates a new, independent view, and no actions are
 * executed here.
 */
package com.ixnerex.whitelabel.uicommon.component.section.inflater

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import com.ixnerex.whitelabel.commons.utils.loadImage
import com.ixnerex.whitelabel.uicommon.R
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.component.enums.DriverType
import com.ixnerex.whitelabel.uicommon.component.section.model.DespegarSection
import com.ixnerex.whitelabel.uicommon.component.section.model.SectionStyle
import app.section.inflaters.SectionCardItemBindingInflater
import containers.ContainerAdapter

class SectionInflater (
    private val section : DespegarSection,
    private val invoker: CommandInvoker
) {
    /**
     * Applied to the root at the end of inflateSection; nothing in this class changes it from
     * VISIBLE.
     */
    private var visibility: Int = View.VISIBLE

    fun inflateSection(context: Context): View {
        // Inflated with no parent and not attached, so the caller must add the returned view to a
        // layout itself.
        val binding = SectionCardItemBindingInflater().invoke(LayoutInflater.from(context), null, false)
        section.style?.let { style ->
            when (style) {
                SectionStyle.CARD -> binding.root.setBackgroundResource(R.drawable.card_rounded_background)
                SectionStyle.BLANK -> binding.root.setBackgroundColor(
                    Color.TRANSPARENT
                )
                else -> Unit
            }
        } ?: binding.root.setBackgroundColor(Color.TRANSPARENT)

        section.title?.let {
            binding.sectionTitle.text = it
            binding.sectionTitle.visibility = VISIBLE
        } ?: run { binding.sectionTitle.visibility = GONE }

        section.subtitle?.let {
            binding.sectionSubtitle.text = it
            binding.sectionSubtitle.visibility = VISIBLE
        } ?: run { binding.sectionSubtitle.visibility = GONE }

        section.img?.let {
            binding.sectionImage.loadImage(it)
            binding.sectionImage.visibility = VISIBLE
        } ?: run { binding.sectionImage.visibility = GONE }

        section.driverModel?.let {
            binding.sectionDriver.setIconUrl(it.img)
            binding.sectionDriver.setText(it.text)
            binding.sectionDriver.setStyle(DriverType.fromType(it.type))
            binding.sectionDriver.visibility = VISIBLE
        } ?: run { binding.sectionDriver.visibility = GONE }

        section.refreshStatus?.let {
            binding.refreshStatus.text = it
            binding.refreshStatus.visibility = VISIBLE
        } ?: run { binding.refreshStatus.visibility = GONE }

        // With null containers, no adapter is set and the container view keeps the state it has
        // right after inflation.
        section.containers?.let {
            binding.sectionContainer.adapter = ContainerAdapter(it, invoker.toActionDispatcher(context))
        }

        // The header is only ever hidden here, never set VISIBLE, because a freshly inflated
        // binding has no earlier state to undo; as in the holder, the driver is not checked.
        if (
            binding.sectionImage.visibility == GONE &&
            binding.sectionSubtitle.visibility == GONE &&
            binding.sectionTitle.visibility == GONE &&
            binding.refreshStatus.visibility == GONE
        ) binding.sectionHeader.visibility = GONE

        binding.root.visibility = visibility
        return binding.root
    }
}
