/*
 * Builds a tappable text view for the "appVersion" type only. Its text comes from the model, with
 * the running app's version put in place of a placeholder, and a tap runs the model's actions
 * through the invoker.
 */
package com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.ixnerex.whitelabel.commons.utils.AndroidUtils
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.component.container.inflater.ComponentInflater
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import databinding.DespegarVersionBinding

class AppVersionViewInflater(
    private val context: Context,
    private val invoker: CommandInvoker
) : ComponentInflater {

    override fun canInflate(componentType: String): Boolean {
        return componentType == COMPONENT_TYPE
    }

    override fun inflateModel(component: DespegarComponent): View {
        val binding = DespegarVersionBinding.inflate(LayoutInflater.from(context))
        // Every occurrence of the placeholder is replaced, so "Version {appVersion}" becomes
        // "Version " followed by the value from getAppVersion. A null model text skips the replace
        // and leaves the view's text null.
        binding.version.text = component.text?.replace(PLACE_HOLDER, AndroidUtils.getAppVersion())
        // The whole root is the click target. Each tap passes the model's actions to the invoker
        // again; no state is kept between taps.
        binding.root.setOnClickListener { invoker.execute(component.actions) }
        return binding.root
    }

    companion object {
        private const val COMPONENT_TYPE = "appVersion"
        private const val PLACE_HOLDER = "{appVersion}"
    }
}
