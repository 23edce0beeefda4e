/*
 * Binds one DespegarSection model into one of six section layouts, picked by the variant number
 * given at construction. bindItem routes by variant to a private bind method. That method casts
 * the shared binding to the layout type for that variant, fills its views and hides each view
 * whose model field is null. It then decides whether the whole row is shown and passes the
 * section's actions to the ActionDispatcher. The recyclerView and sectionHeader overrides repeat
 * the same variant-to-binding mapping, so the binding factory passed in must build the layout that
 * matches the variant, or the casts throw ClassCastException.
 */
package app.section.inflaters


import app.support3.GlideImageLoader
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.gm.despegar.R
import actions.ActionDispatcher
import com.ixnerex.whitelabel.uicommon.component.section.model.DespegarSection
import com.ixnerex.whitelabel.uicommon.component.section.model.SectionStyle
import containers.ContainerAdapter
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import databinding.DespegarSectionBlankItemBinding
import databinding.SectionCardItemBinding
import databinding.SectionH1ItemBinding
import databinding.SectionH2ItemBinding
import databinding.SectionH3ItemBinding
import databinding.SectionH3SofiaXs2ItemBinding
import ui.banner.BannerStyle

// variant selects which section layout this holder binds
class VariantSectionViewHolder(
    parent: ViewGroup,
    bind: (LayoutInflater, ViewGroup, Boolean) -> ViewBinding,
    private val variant: Int
) : SectionViewHolder(parent, bind) {

    /**
     * Pairs the blank-item factory with variant 0, which is the variant whose binding method casts
     * to DespegarSectionBlankItemBinding.
     */
    constructor(parent: ViewGroup) : this(parent, BlankItemInflater.FACTORY, 0)

    /**
     * Every variant above 4, and any negative value, falls to bindItem5. The item is cast to
     * DespegarSection without a check, so any other model type throws ClassCastException here.
     */
    override fun bindItem(newItem: Any, invoker: ActionDispatcher) {
        when (variant) {
            0 -> bindItem0(newItem as DespegarSection, invoker)
            1 -> bindItem1(newItem as DespegarSection, invoker)
            2 -> bindItem2(newItem as DespegarSection, invoker)
            3 -> bindItem3(newItem as DespegarSection, invoker)
            4 -> bindItem4(newItem as DespegarSection, invoker)
            else -> bindItem5(newItem as DespegarSection, invoker)
        }
    }

    /**
     * Binds the blank-item layout. The parent bindSection runs first, before any view is filled in
     * here.
     */
    private fun bindItem0(section: DespegarSection, invoker: ActionDispatcher) {
        super.bindSection(section, invoker)
        val binding = binding as DespegarSectionBlankItemBinding
        // Each optional field follows one pattern: a non-null value sets the text and makes the
        // view VISIBLE, and null sets it GONE so it takes no space. Setting VISIBLE explicitly
        // matters because a recycled holder can still carry GONE from an earlier section.
        section.title?.let {
            binding.sectionTitle.apply {
                text = it
                visibility = View.VISIBLE
            }
        } ?: run { binding.sectionTitle.visibility = View.GONE }
        section.subtitle?.let {
            binding.sectionSubtitle.apply {
                text = it
                visibility = View.VISIBLE
            }
        } ?: run { binding.sectionSubtitle.visibility = View.GONE }
        section.img?.let {
            binding.sectionImage.apply {
                // Inside apply, binding.sectionImage and this are the same view. The view is made
                // visible in the same step that the load request is made.
                GlideImageLoader.loadImage(binding.sectionImage, it)
                visibility = View.VISIBLE
            }
        } ?: run { binding.sectionImage.visibility = View.GONE }
        section.driverModel?.let { driver ->
            binding.sectionDriver.apply {
                setIconUrl(driver.img)
                setText(driver.text)
                // Each BannerStyle value is compared with the driver type ignoring letter case, so
                // a type that differs from a value only in case still matches. When no value
                // matches, the banner falls back to BannerStyle.DEFAULT.
                setStyle(BannerStyle.values().find { it.value.equals(driver.type, true) } ?: BannerStyle.DEFAULT)
                visibility = View.VISIBLE
            }
        } ?: run { binding.sectionDriver.visibility = View.GONE }
        section.refreshStatus?.let {
            binding.refreshStatus.apply {
                text = it
                visibility = View.VISIBLE
            }
        } ?: run { binding.refreshStatus.visibility = View.GONE }

        // This test reads the visibilities set just above, so it must stay after them. The header
        // is hidden only when image, subtitle, title and refresh status are all GONE. The driver
        // banner is not part of the check.
        if (binding.sectionImage.visibility == View.GONE && binding.sectionSubtitle.visibility == View.GONE &&
            binding.sectionTitle.visibility == View.GONE && binding.refreshStatus.visibility == View.GONE) {
            binding.sectionHeader.visibility = View.GONE
        }

        // Hidden when an api_call action exists but no containers are set
        binding.root.visibility = if (section.actions?.any { it.actionType == "api_call" } != true || section.containers != null) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // Actions are dispatched on each call, after the views are set, even when the row was just
        // hidden. A null list dispatches nothing.
        section.actions?.let { invoker.dispatchAll(it) }
    }

    /**
     * Binds the card layout with the same steps and order as bindItem0; only the binding type
     * differs.
     */
    private fun bindItem1(section: DespegarSection, invoker: ActionDispatcher) {
        super.bindSection(section, invoker)
        val binding = binding as SectionCardItemBinding
        section.title?.let {
            binding.sectionTitle.apply {
                text = it
                visibility = View.VISIBLE
            }
        } ?: run { binding.sectionTitle.visibility = View.GONE }
        section.subtitle?.let {
            binding.sectionSubtitle.apply {
                text = it
                visibility = View.VISIBLE
            }
        } ?: run { binding.sectionSubtitle.visibility = View.GONE }
        section.img?.let {
            binding.sectionImage.apply {
                GlideImageLoader.loadImage(binding.sectionImage, it)
                visibility = View.VISIBLE
            }
        } ?: run { binding.sectionImage.visibility = View.GONE }
        section.driverModel?.let { driver ->
            binding.sectionDriver.apply {
                setIconUrl(driver.img)
                setText(driver.text)
                setStyle(BannerStyle.values().find { it.value.equals(driver.type, true) } ?: BannerStyle.DEFAULT)
                visibility = View.VISIBLE
            }
        } ?: run { binding.sectionDriver.visibility = View.GONE }
        section.refreshStatus?.let {
            binding.refreshStatus.apply {
                text = it
                visibility = View.VISIBLE
            }
        } ?: run { binding.refreshStatus.visibility = View.GONE }

        if (binding.sectionImage.visibility == View.GONE && binding.sectionSubtitle.visibility == View.GONE &&
            binding.sectionTitle.visibility == View.GONE && binding.refreshStatus.visibility == View.GONE) {
            binding.sectionHeader.visibility = View.GONE
        }

        // Same rule as the blank variant: the row is GONE only when some action has actionType
        // "api_call" and containers is null.
        binding.root.visibility = if (section.actions?.any { it.actionType == "api_call" } != true || section.containers != null) {
            View.VISIBLE
        } else {
            View.GONE
        }

        section.actions?.let { invoker.dispatchAll(it) }
    }

    /**
     * Binds the H1 layout. The style picks a matching pair of drawables for the body and the
     * header. Any other style, including null, sets only the body background to transparent and
     * leaves the header background untouched.
     */
    private fun bindItem2(section: DespegarSection, invoker: ActionDispatcher) {
        super.bindSection(section, invoker)
        val binding = binding as SectionH1ItemBinding
        when (section.style) {
            SectionStyle.H1_DEFAULT -> {
                binding.sectionBackground.setBackgroundResource(R.drawable.section_h1_default_background)
                binding.sectionHeader.setBackgroundResource(R.drawable.section_header_h1_default_background)
            }
            SectionStyle.H1_BENEFIT -> {
                binding.sectionBackground.setBackgroundResource(R.drawable.section_h1_benefit_background)
                binding.sectionHeader.setBackgroundResource(R.drawable.section_header_h1_benefit_background)
            }
            else -> binding.sectionBackground.setBackgroundColor(Color.TRANSPARENT)
        }
        section.title?.let {
            binding.sectionTitle.apply {
                text = it
                visibility = View.VISIBLE
            }
        } ?: run { binding.sectionTitle.visibility = View.GONE }
        section.subtitle?.let {
            binding.sectionSubtitle.apply {
                text = it
                visibility = View.VISIBLE
            }
        } ?: run { binding.sectionSubtitle.visibility = View.GONE }

        // Unlike the blank and card variants, this layout binds no driver banner or refresh
        // status, and this method never hides its header.
        section.img?.let {
            binding.sectionImage.apply {
                GlideImageLoader.loadImage(this, it)
                visibility = View.VISIBLE
            }
        } ?: run { binding.sectionImage.visibility = View.GONE }

        binding.root.visibility = if (section.actions?.any { it.actionType == "api_call" } != true || section.containers != null) {
            View.VISIBLE
        } else {
            View.GONE
        }
        section.actions?.let { invoker.dispatchAll(it) }
    }

    /**
     * Binds the H2 layout in the same way as H1, with the H2 styles choosing the drawables.
     */
    private fun bindItem3(section: DespegarSection, invoker: ActionDispatcher) {
        super.bindSection(section, invoker)
        val binding = binding as SectionH2ItemBinding
        // H2_DEFAULT and H2_BENEFIT currently share the same two drawables.
        when (section.style) {
            SectionStyle.H2_DEFAULT -> {
                binding.sectionBackground.setBackgroundResource(R.drawable.section_h2_background)
                binding.sectionHeader.setBackgroundResource(R.drawable.section_header_h2_background)
            }
            SectionStyle.H2_BENEFIT -> {
                binding.sectionBackground.setBackgroundResource(R.drawable.section_h2_background)
                binding.sectionHeader.setBackgroundResource(R.drawable.section_header_h2_background)
            }
            else -> binding.sectionBackground.setBackgroundColor(Color.TRANSPARENT)
        }
        section.title?.let {
            binding.sectionTitle.apply {
                text = it
                visibility = View.VISIBLE
            }
        } ?: run { binding.sectionTitle.visibility = View.GONE }
        section.subtitle?.let {
            binding.sectionSubtitle.apply {
                text = it
                visibility = View.VISIBLE
            }
        } ?: run { binding.sectionSubtitle.visibility = View.GONE }

        section.img?.let {
            binding.sectionImage.apply {
                GlideImageLoader.loadImage(this, it)
                visibility = View.VISIBLE
            }
        } ?: run { binding.sectionImage.visibility = View.GONE }

        binding.root.visibility = if (section.actions?.any { it.actionType == "api_call" } != true || section.containers != null) {
            View.VISIBLE
        } else {
            View.GONE
        }
        section.actions?.let { invoker.dispatchAll(it) }
    }

    /**
     * Binds the H3 layout. Here the parent bindSection runs last, after the container adapter is
     * set, while variants 0 to 3 call it first.
     */
    private fun bindItem4(section: DespegarSection, invoker: ActionDispatcher) {
        val binding = binding as SectionH3ItemBinding
        // The style also sets the title color. H3_DEFAULT uses the dark neutral color, and
        // H3_SELECTED and H3_BENEFIT use white with their own drawables. Any other style keeps the
        // text color the view already has.
        when (section.style) {
            SectionStyle.H3_DEFAULT -> {
                binding.sectionTitle.setTextColor(
                    ContextCompat.getColor(
                        binding.root.context,
                        R.color.neutrals_neutral_800
                    )
                )
                binding.sectionBackground.setBackgroundResource(R.drawable.section_h3_default_background)
                binding.sectionHeader.setBackgroundResource(R.drawable.section_header_h3_default_background)
            }
            SectionStyle.H3_SELECTED -> {
                binding.sectionTitle.setTextColor(
                    ContextCompat.getColor(
                        binding.root.context,
                        android.R.color.white
                    )
                )
                binding.sectionBackground.setBackgroundResource(R.drawable.section_h3_selected_background)
                binding.sectionHeader.setBackgroundResource(R.drawable.section_header_h3_selected_background)
            }
            SectionStyle.H3_BENEFIT -> {
                binding.sectionTitle.setTextColor(
                    ContextCompat.getColor(
                        binding.root.context,
                        android.R.color.white
                    )
                )
                binding.sectionBackground.setBackgroundResource(R.drawable.section_h3_benefit_background)
                binding.sectionHeader.setBackgroundResource(R.drawable.section_header_h3_benefit_background)
            }
            else -> binding.sectionBackground.setBackgroundColor(Color.TRANSPARENT)
        }

        // This layout binds no subtitle.
        section.title?.let {
            binding.sectionTitle.apply {
                text = it
                visibility = View.VISIBLE
            }
        } ?: run { binding.sectionTitle.visibility = View.GONE }

        section.img?.let {
            binding.sectionImage.apply {
                GlideImageLoader.loadImage(this, it)
                visibility = View.VISIBLE
            }
        } ?: run { binding.sectionImage.visibility = View.GONE }

        // A new ContainerAdapter is built on each bind from the section's containers and is given
        // the same dispatcher. When containers is null, the RecyclerView keeps whatever adapter it
        // had before.
        section.containers?.let {
            val adapter = ContainerAdapter(it, invoker)
            binding.sectionContainer.adapter = adapter
        }

        binding.root.visibility = if (section.actions?.any { it.actionType == "api_call" } != true || section.containers != null) {
            View.VISIBLE
        } else {
            View.GONE
        }
        section.actions?.let { actions -> invoker.dispatchAll(actions) }

        // Calling bindSection after the adapter is installed means it sees sectionContainer
        // already populated. recyclerView returns that same view for this variant.
        super.bindSection(section, invoker)
    }

    /**
     * Fallback for every variant outside 0 to 4. It ignores section.style and always applies the
     * H3 default title color and drawables, then binds title, image and containers like variant 4.
     */
    private fun bindItem5(section: DespegarSection, invoker: ActionDispatcher) {
        val binding = binding as SectionH3SofiaXs2ItemBinding

        binding.sectionTitle.setTextColor(ContextCompat.getColor(binding.root.context, R.color.neutrals_neutral_800))
        binding.sectionBackground.setBackgroundResource(R.drawable.section_h3_default_background)
        binding.sectionHeader.setBackgroundResource(R.drawable.section_header_h3_default_background)

        section.title?.let {
            binding.sectionTitle.apply {
                text = it
                visibility = View.VISIBLE
            }
        } ?: run { binding.sectionTitle.visibility = View.GONE }

        section.img?.let {
            binding.sectionImage.apply {
                GlideImageLoader.loadImage(this, it)
                visibility = View.VISIBLE
            }
        } ?: run { binding.sectionImage.visibility = View.GONE }

        section.containers?.let {
            val adapter = ContainerAdapter(it, invoker)
            binding.sectionContainer.adapter = adapter
        }

        // Visibility and dispatch follow the same rule as the other variants, and bindSection
        // again runs last.
        binding.root.visibility = if (section.actions?.any { it.actionType == "api_call" } != true || section.containers != null) {
            View.VISIBLE
        } else {
            View.GONE
        }
        section.actions?.let { actions -> invoker.dispatchAll(actions) }

        super.bindSection(section, invoker)
    }

    /**
     * Uses the same variant-to-binding mapping as bindItem. A new variant must be added to
     * bindItem, this property and sectionHeader together.
     */
    override val recyclerView: RecyclerView
        get() = when (variant) {
            // Each branch casts the binding and returns its sectionContainer. If the binding does
            // not match the variant, reading this property throws ClassCastException.
            0 -> (binding as DespegarSectionBlankItemBinding).sectionContainer
            1 -> (binding as SectionCardItemBinding).sectionContainer
            2 -> (binding as SectionH1ItemBinding).sectionContainer
            3 -> (binding as SectionH2ItemBinding).sectionContainer
            4 -> (binding as SectionH3ItemBinding).sectionContainer
            else -> (binding as SectionH3SofiaXs2ItemBinding).sectionContainer
        }
    /**
     * Uses the same variant-to-binding mapping as recyclerView, so both properties return views
     * from the same binding.
     */
    override val sectionHeader: ConstraintLayout
        get() = when (variant) {
            // For variants 0 and 1, this is the same header view that bindItem0 and bindItem1 set
            // to GONE when all its checked children are hidden.
            0 -> (binding as DespegarSectionBlankItemBinding).sectionHeader
            1 -> (binding as SectionCardItemBinding).sectionHeader
            2 -> (binding as SectionH1ItemBinding).sectionHeader
            3 -> (binding as SectionH2ItemBinding).sectionHeader
            4 -> (binding as SectionH3ItemBinding).sectionHeader
            else -> (binding as SectionH3SofiaXs2ItemBinding).sectionHeader
        }
}
