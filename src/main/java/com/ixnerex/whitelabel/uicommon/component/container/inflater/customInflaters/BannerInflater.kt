/*
 * Inflates a banner layout that holds an optional image above a line of text, for the "banner"
 * type only. The whole banner is a single tap target that runs the model's actions through the
 * shared invoker.
 */
package com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.ixnerex.whitelabel.commons.utils.loadImage
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.component.container.inflater.ComponentInflater
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import databinding.DespegarBannerBinding

class BannerInflater(
    private val context: Context,
    private val invoker: CommandInvoker
) : ComponentInflater {

    override fun canInflate(componentType: String): Boolean {
        return componentType == COMPONENT_TYPE
    }

    override fun inflateModel(component: DespegarComponent): View {
        val binding = DespegarBannerBinding.inflate(LayoutInflater.from(context))
        // The image is loaded only when the model carries one. Otherwise topIcon keeps whatever
        // the layout defines.
        component.img?.let { binding.topIcon.loadImage(it) }
        // A null model text is assigned as is, with no fallback.
        binding.simpleText.text = component.text
        binding.root.setOnClickListener { invoker.execute(component.actions) }
        return binding.root
    }

    companion object {
        private const val COMPONENT_TYPE = "banner"
    }
}
