/*
 * Shows every component in the same ItemListHolder regardless of its type. Each component is bound
 * with the shared invoker.
 */
package com.ixnerex.whitelabel.uicommon.component.container.adapter

import android.content.Context
import android.view.ViewGroup
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.BaseViewHolder
import com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.list.ItemListHolder
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import com.ixnerex.whitelabel.utils.connectionCheck.ConnectionCheckImpl

class DespegarListAdapter(
    context: Context,
    components: List<DespegarComponent>,
    private val invoker: CommandInvoker,
) : DespegarComponentAdapter(context, ConnectionCheckImpl, components) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): BaseViewHolder<DespegarComponent, *> {
        // viewType is ignored, so all rows share one holder class.
        return ItemListHolder(parent)
    }

    override fun onBindView(
        holder: BaseViewHolder<DespegarComponent, *>,
        component: DespegarComponent,
        position: Int,
    ) {
        holder.bind(component, invoker)
    }

    /**
     * This returns false on every call; what that changes is decided by the base adapter.
     */
    override fun checkComponentType(): Boolean {
        return false
    }
}
