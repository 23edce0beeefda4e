/*
 * Builds one list row per DespegarComponent from the DespegarListItemBinding layout, filling the
 * text, optional icon, driver model, subtitle and badge. Tapping a row runs the component's
 * actions through the CommandInvoker. If the component has a badge, the tap also hides the badge
 * and reports it to the badges repository. Badges are reported as shown when the row is built.
 */
package com.ixnerex.whitelabel.uicommon.component.section.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import com.ixnerex.whitelabel.commons.badges.repository.BadgesRepositoryImpl
import com.ixnerex.whitelabel.commons.utils.gone
import com.ixnerex.whitelabel.commons.utils.loadImage
import com.ixnerex.whitelabel.commons.utils.visible
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import com.ixnerex.whitelabel.uicommon.databinding.DespegarListItemBinding
import com.ixnerex.whitelabel.uicommon.domain.setModel

class ListAdapter(
    context: Context,
    modelList: List<DespegarComponent>,
    private val invoker: CommandInvoker
) : DespegarComponentAdapter(context, modelList) {

    override fun inflate(component: DespegarComponent): View {

        val binding = DespegarListItemBinding.inflate(LayoutInflater.from(context))
        binding.listItemText.text = component.text

        if (component.img != null) {
            binding.leftIcon.loadImage(component.img)
            binding.leftIcon.visibility = View.VISIBLE
        } else {
            binding.leftIcon.visibility = View.GONE
        }

        binding.driver.setModel(component.driverModel)

        // A non-null but blank subtitle still has its text set, but its visibility is left as the
        // layout defines it, because only a non-blank subtitle is made visible.
        if (component.subtitle != null) {

            binding.listItemSubtitle.let {
                if (!component.subtitle.isBlank()) {
                    it.visibility = View.VISIBLE
                }
                it.text = component.subtitle
            }
        } else {
            binding.listItemSubtitle.visibility = View.GONE
        }

        if (component.badgeId != null) {
            binding.badgeView.visible()
            val badgesRepository = BadgesRepositoryImpl.getInstance()
            // This runs on every inflate, so building the same component's row again reports the
            // badge as shown again.
            badgesRepository.badgeShown(component.id, component.badgeId)
        } else {
            binding.badgeView.gone()
        }

        binding.root.setOnClickListener {
            invoker.execute(component.actions)
            component.badgeId?.let { badgeId ->
                binding.badgeView.visibility = View.GONE
                BadgesRepositoryImpl.getInstance().badgeTapped(component.id, badgeId)
            }
        }
        // The row whose component equals the last entry of modelList loses its divider. Because
        // the comparison uses equals, an earlier component equal to the last one also loses it.
        if (modelList.last() == component) {
            binding.divider.visibility = View.GONE
        }
        return binding.root
    }
}
