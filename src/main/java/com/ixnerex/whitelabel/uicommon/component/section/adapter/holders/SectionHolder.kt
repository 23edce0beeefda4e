/*
 * Binds one section item into a recycled row view by filling each optional header part (title,
 * subtitle, image, driver, refresh status) and hiding the parts whose value is null. It then hides
 * the whole header when none of its text or image parts are shown, and nests the section's
 * containers in their own adapter. Last, it decides whether the row is visible and runs the
 * section's actions through the invoker on every bind.
 */
package com.ixnerex.whitelabel.uicommon.component.section.adapter.holders

import android.graphics.Color
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import com.ixnerex.whitelabel.commons.utils.loadImage
import com.ixnerex.whitelabel.uicommon.R
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.BaseViewHolder
import com.ixnerex.whitelabel.uicommon.component.enums.DriverType
import com.ixnerex.whitelabel.uicommon.component.section.adapter.container.DespegarContainerAdapter
import com.ixnerex.whitelabel.uicommon.component.section.model.DespegarSection
import com.ixnerex.whitelabel.uicommon.component.section.model.SectionStyle
import com.ixnerex.whitelabel.uicommon.databinding.DespegarSectionItemBinding

class SectionHolder(parent: ViewGroup) :
    BaseViewHolder<DespegarSection, DespegarSectionItemBinding>(
        parent,
        DespegarSectionItemBinding::inflate
    ) {
    /**
     * Each nullable field follows the same pattern: a non-null value is written and its view made
     * VISIBLE, while null sets the view to GONE, so a reused holder keeps nothing from an earlier
     * item.
     */
    override fun bind(item: DespegarSection, invoker: CommandInvoker) {
        // A null style gives a transparent background, CARD gives the rounded drawable, BLANK
        // gives transparent, and any other style leaves the current background as it is.
        item.style?.let { style ->
            when (style) {
                SectionStyle.CARD -> binding.sectionView.setBackgroundResource(R.drawable.card_rounded_background)
                SectionStyle.BLANK -> binding.sectionView.setBackgroundColor(
                    Color.TRANSPARENT
                )
                else -> Unit
            }
        } ?: binding.sectionView.setBackgroundColor(Color.TRANSPARENT)

        item.title?.let {
            binding.sectionTitle.text = it
            binding.sectionTitle.visibility = VISIBLE
        } ?: run { binding.sectionTitle.visibility = GONE }

        item.subtitle?.let {
            binding.sectionSubtitle.text = it
            binding.sectionSubtitle.visibility = VISIBLE
        } ?: run { binding.sectionSubtitle.visibility = GONE }

        item.img?.let {
            binding.sectionImage.loadImage(it)
            binding.sectionImage.visibility = VISIBLE
        } ?: run { binding.sectionImage.visibility = GONE }

        item.driverModel?.let {
            binding.sectionDriver.setIconUrl(it.img)
            binding.sectionDriver.text = it.text
            binding.sectionDriver.setStyle(DriverType.fromType(it.type))
            binding.sectionDriver.visibility = VISIBLE
        } ?: run { binding.sectionDriver.visibility = GONE }

        item.refreshStatus?.let {
            binding.refreshStatus.text = it
            binding.refreshStatus.visibility = VISIBLE
        } ?: run { binding.refreshStatus.visibility = GONE }

        // This must run after the part assignments above because it reads their visibility; the
        // driver is not part of the check, so a section with only a driver still hides its header.
        if (binding.sectionImage.visibility == GONE &&
            binding.sectionSubtitle.visibility == GONE &&
            binding.sectionTitle.visibility == GONE &&
            binding.refreshStatus.visibility == GONE
        ) binding.sectionHeader.visibility = GONE
        else binding.sectionHeader.visibility = VISIBLE

        item.containers?.let {
            // A new adapter is built on each bind; an empty list, for example zero containers,
            // hides the container view.
            binding.sectionContainer.adapter = DespegarContainerAdapter(it, invoker)
            binding.sectionContainer.visibility = if (binding.sectionContainer.adapter?.itemCount == 0) GONE else VISIBLE
        } ?: run { binding.sectionContainer.adapter = null }

        // For example, actions with one "api_call" and containers null give GONE; the same actions
        // with an empty container list give VISIBLE.
        binding.root.visibility = if ((item.actions?.any { it.actionType == "api_call" } == true) && item.containers == null) {
            GONE
        } else {
            VISIBLE
        }

        // Runs after the view state is set and again on every rebind of this holder.
        item.actions?.let { invoker.execute(it) }
    }
}
