/*
 * Inflates a text view with an optional loader for the "text" type. The text and the loader's
 * visibility come straight from the model, and no click handler is attached.
 */
package com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.isVisible
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.component.container.inflater.ComponentInflater
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import databinding.TextBinding

class TextInflater(
    private val context: Context,
    private val invoker: CommandInvoker
) : ComponentInflater {

    override fun canInflate(componentType: String): Boolean {
        return componentType == COMPONENT_TYPE
    }

    override fun inflateModel(component: DespegarComponent): View {
        val binding = TextBinding.inflate(LayoutInflater.from(context))
        // A null model text is assigned as is.
        binding.textView.text = component.text
        // The loader shows only when loader is explicitly true. A null or false value hides it,
        // because isVisible false maps to GONE.
        binding.loader.isVisible = component.loader == true
        return binding.root
    }

    companion object {
        private const val COMPONENT_TYPE = "text"
    }
}
