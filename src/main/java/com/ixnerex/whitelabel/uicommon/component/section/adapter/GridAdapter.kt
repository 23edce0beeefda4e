/*
 * Builds a card view for each DespegarComponent in a grid, choosing a single or a double-height
 * item layout from the component's layout value. inflate overrides the hook of
 * DespegarComponentAdapter and sends each component to one of two builders. Each builder binds
 * text and an optional image, then wires taps on the container to pass the component's actions to
 * the shared CommandInvoker.
 */
package com.ixnerex.whitelabel.uicommon.component.section.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.cardview.widget.CardView
import com.ixnerex.whitelabel.commons.utils.loadImage
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.component.godcomponent.ComponentLayout
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import com.ixnerex.whitelabel.uicommon.databinding.DespegarGridItemDobleBinding
import com.ixnerex.whitelabel.uicommon.databinding.DespegarGridItemSimpleBinding

class GridAdapter(context: Context, modelList: List<DespegarComponent>, private val invoker: CommandInvoker) : DespegarComponentAdapter(context, modelList) {

    /**
     * A null layout falls back to the single layout, so a component without a layout still renders
     * as a simple card.
     */
    override fun inflate(component: DespegarComponent): View =
        when (component.layout) {
            ComponentLayout.DOUBLE_HEIGHT -> setDoubleView(component)
            ComponentLayout.SINGLE -> setSingleView(component)
            null -> setSingleView(component)
        }

    /**
     * The text is always made visible, and a null img hides the icon instead of leaving an empty
     * slot.
     */
    private fun setSingleView(gridItem: DespegarComponent): CardView {
        val binding = DespegarGridItemSimpleBinding.inflate(LayoutInflater.from(context))
        binding.simpleText.text = gridItem.text
        binding.simpleText.visibility = View.VISIBLE
        gridItem.img?.let { binding.icon.loadImage(it) } ?: run {
            binding.icon.visibility = View.GONE
        }

        // Each tap sends the actions captured from this component to the invoker.
        binding.viewContainer.setOnClickListener {
            invoker.execute(gridItem.actions)
        }
        return binding.root
    }

    private fun setDoubleView(gridItem: DespegarComponent): CardView {
        val binding = DespegarGridItemDobleBinding.inflate(LayoutInflater.from(context))
        binding.doubleHeightGridItemText.text = gridItem.text
        binding.doubleHeightGridItemText.visibility = View.VISIBLE
        gridItem.img?.let { binding.icon.loadImage(it) } ?: run {
            binding.icon.visibility = View.GONE
        }
        // Only the double-height card has a driver line, and it is hidden when driverModel is
        // null.
        gridItem.driverModel?.let {
            binding.driver.text = it.text
        } ?: kotlin.run {
            binding.driver.visibility = View.GONE
        }

        binding.viewContainer.setOnClickListener { invoker.execute(gridItem.actions) }
        return binding.root
    }
}
