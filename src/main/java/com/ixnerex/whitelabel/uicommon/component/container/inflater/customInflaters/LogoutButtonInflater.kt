/*
 * Builds the logout row for the "logoutButton" type: the model's text in the logout layout, with a
 * tap that runs the model's actions through the invoker. Nothing is built when no user is logged
 * in.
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

class LogoutButtonInflater(
    private val context: Context,
    private val invoker: CommandInvoker
) : ComponentInflater {

    override fun canInflate(componentType: String): Boolean {
        return componentType == COMPONENT_TYPE
    }

    override fun inflateModel(component: DespegarComponent): View? {
        // Checked once per inflation. The view is not removed or re-created if the login state
        // changes later.
        val isLoggedIn = isUserLoggedIn()
        return if (isLoggedIn) {
            LogoutBinding.inflate(LayoutInflater.from(context))
                .apply {
                    text.text = component.text
                    root.setOnClickListener { invoker.execute(component.actions) }

                }.root
        } else null
    }

    companion object {
        private const val COMPONENT_TYPE = "logoutButton"
    }
}
