/*
 * Handles the "link" type by inflating the same logout layout that the "logoutButton" type uses,
 * with the model's text and a tap that runs its actions. The view is built only for a logged-in
 * user; otherwise no view is produced.
 */
package com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.component.container.inflater.ComponentInflater
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import databinding.LogoutBinding
import com.ixnerex.whitelabel.uicommon.extentions.isUserLoggedIn

class DespegarLinkInflater(
    private val context: Context,
    private val invoker: CommandInvoker
) : ComponentInflater {

    override fun canInflate(componentType: String): Boolean {
        return componentType == COMPONENT_TYPE
    }

    override fun inflateModel(component: DespegarComponent): View? {
        // Login state is read once, at inflation time. A later login or logout does not change
        // this result, and returning null makes the container return null for this component.
        val isLoggedIn = isUserLoggedIn()
        return if (isLoggedIn) {
            LogoutBinding.inflate(LayoutInflater.from(context))
                .apply {
                    text.text = component.text
                    // The whole root is the click target. The model's actions go to the invoker on
                    // each tap.
                    root.setOnClickListener { invoker.execute(component.actions) }

                }.root
        } else null
    }

    companion object {
        private const val COMPONENT_TYPE = "link"
    }
}
