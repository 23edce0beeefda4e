/*
 * Creates a full-width, wrap-height button for the "button" type, whose tap runs the model's
 * actions through the invoker. Its top and bottom margins are fixed values scaled down by the
 * screen density, so they shrink in pixels as density rises.
 */
package com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.component.eva.UiEvaButton
import com.ixnerex.whitelabel.uicommon.component.container.inflater.ComponentInflater
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent

class DespegarButtonInflater(
    private val context: Context,
    private val invoker: CommandInvoker
) : ComponentInflater {

    override fun canInflate(componentType: String): Boolean {
        return componentType == COMPONENT_TYPE
    }

    override fun inflateModel(component: DespegarComponent): View {
        val button = UiEvaButton(context)
        button.setText(component.text)
        button.setOnClickListener { invoker.execute(component.actions) }

        // These are LinearLayout parameters, so the margins set below are honoured when the
        // button's parent reads LinearLayout parameters.
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // At 480 dpi the ratio is 3.0, so the top margin is 356 / 3.0 = 118 and the bottom margin
        // is 52 / 3.0 = 17, with fractions dropped.
        layoutParams.setMargins(0, 356.convertPixelsToDp(), 0, 52.convertPixelsToDp())
        button.layoutParams = layoutParams
        return button
    }

    /**
     * Divides by densityDpi / 160 with no ×4 factor. The container's conversion uses that factor,
     * so the same input gives different results in the two places.
     */
    private fun Int.convertPixelsToDp(): Int {
        val dpi = context.resources.displayMetrics.densityDpi.div(BASE_DENSITY.toFloat())
        return (this / dpi).toInt()
    }

    companion object {
        private const val COMPONENT_TYPE = "button"
        private const val BASE_DENSITY = 160
    }
}
