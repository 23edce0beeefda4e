/*
 * Looks up the first registered inflater that accepts a component model's type, lets it build the
 * view, then sets the view's vertical padding from the model. Each custom inflater is built once
 * here with the shared context and command invoker and kept in a fixed list. canInflate asks
 * whether any of them accepts a type, and inflateModel picks the first match, inflates the view
 * and post-processes it. Null comes back when the type is missing, when no inflater matches, or
 * when the chosen inflater declines to build a view.
 */
package com.ixnerex.whitelabel.uicommon.component.container.inflater

import android.content.Context
import android.view.View
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters.AppVersionViewInflater
import com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters.BannerInflater
import com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters.DespegarButtonInflater
import com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters.DespegarCompositeInflater
import com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters.DespegarLinkInflater
import com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters.LogoutButtonInflater
import com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters.MessageComponentInflater
import com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters.TextInflater
import com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters.WarningInflater
import com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters.countrySelector.CountrySelectorInflater
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import com.ixnerex.whitelabel.uicommon.component.godcomponent.PaddingType

class DespegarComponentInflater(
    context: Context,
    invoker: CommandInvoker
) : ComponentInflater {

    // Registry de custom inflaters.
    private val inflaters: List<ComponentInflater> = listOf(
        LogoutButtonInflater(context, invoker),
        AppVersionViewInflater(context, invoker),
        CountrySelectorInflater(context, invoker),
        DespegarButtonInflater(context, invoker),
        DespegarCompositeInflater(context, invoker),
        DespegarLinkInflater(context, invoker),
        WarningInflater(context, invoker),
        TextInflater(context, invoker),
        BannerInflater(context, invoker),
        MessageComponentInflater(context, invoker)
    )

    override fun canInflate(componentType: String): Boolean {
        return inflaters.any { it.canInflate(componentType) }
    }

    override fun inflateModel(component: DespegarComponent): View? {
        val type = component.type ?: return null
        
        // Busca el inflater adecuado para el componente y obtiene su View
        val inflater = inflaters.find { it.canInflate(type) } ?: return null
        // A null from the chosen inflater passes straight back as null, with no padding applied.
        // The link and logout inflaters do this when no user is logged in.
        val rootView = inflater.inflateModel(component) ?: return null

        // Se aplica padding si es que existe en el Component
        if (!component.padding.isNullOrEmpty()) {
            val paddingTop = component.padding.find { it.type == PaddingType.TOP }
            val paddingBottom = component.padding.find { it.type == PaddingType.BOTTOM }
            rootView.setPadding(
                0,
                (paddingTop?.length ?: 0).convertPixelsToDp(rootView.context),
                0,
                (paddingBottom?.length ?: 0).convertPixelsToDp(rootView.context)
            )
        }

        return rootView
    }

    /**
     * Multiplies the value by 4 in integer math, then divides by the density ratio densityDpi /
     * 160. For example, at 480 dpi the ratio is 3.0, so a length of 12 gives 48 / 3.0 = 16, and
     * toInt drops any fraction.
     */
    private fun Int.convertPixelsToDp(context: Context): Int {
        val dpi = context.resources.displayMetrics.densityDpi.toFloat().div(BASE_DENSITY)
        return ((this * 4) / dpi).toInt()
    }

    companion object {
        private const val BASE_DENSITY = 160
    }
}
