/*
 * Turns each DespegarComponent into a view by delegating to a DespegarComponentInflater built from
 * the adapter's context and CommandInvoker.
 */
package com.ixnerex.whitelabel.uicommon.component.section.adapter

import android.content.Context
import android.view.View

import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.component.container.inflater.DespegarComponentInflater
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent

class CustomViewAdapter(
    context: Context,
    modelList: List<DespegarComponent>,
    invoker: CommandInvoker
) : DespegarComponentAdapter(context, modelList) {

    val inflater = DespegarComponentInflater(context, invoker)

    override fun inflate(component: DespegarComponent): View? {

        val type = component.type
        // A component with no type, or with a type the inflater cannot handle, gives null instead
        // of a view, and the inflater is only asked once the type is known to be non-null.
        if (type != null && inflater.canInflate(type)) {
            return inflater.inflateModel(component)
        } else {
            return null
        }
    }
}
