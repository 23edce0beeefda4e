/*
 * Inflates a two-line view, a title and a subtitle taken from the model, for the "composite" type.
 * Only the subtitle reacts to taps, by running the model's actions through the invoker.
 */
package com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.component.container.inflater.ComponentInflater
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import databinding.CompositeViewBinding

class DespegarCompositeInflater(
    private val context: Context,
    private val invoker: CommandInvoker
) : ComponentInflater {

    override fun canInflate(componentType: String): Boolean {
        return componentType == COMPONENT_TYPE
    }

    override fun inflateModel(component: DespegarComponent): View {
        val binding = CompositeViewBinding.inflate(LayoutInflater.from(context))
        binding.compositeText.text= component.text
        binding.compositeSubtitle.text = component.subtitle
        // Only the subtitle is clickable. Taps on the title or elsewhere on the root never reach
        // the invoker.
        binding.compositeSubtitle.setOnClickListener { invoker.execute(component.actions) }
        return binding.root
    }

    companion object {
        private const val COMPONENT_TYPE = "composite"
    }
}
