/*
 * Renders a list of components, choosing each row's holder from the component's type string.
 * getItemViewType turns the type into a ComponentType ordinal via fromType. onCreateViewHolder
 * maps that ordinal back to a holder class. onBindView gives each holder its component and the
 * shared invoker. The components list is also passed to the base adapter, so both index the same
 * items.
 */
package com.ixnerex.whitelabel.uicommon.component.container.adapter

import android.content.Context
import android.view.ViewGroup
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.BaseViewHolder
import com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.custom.AppVersionComponentHolder
import com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.custom.BannerComponentHolder
import com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.custom.ButtonComponentHolder
import com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.custom.CompositeComponentHolder
import com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.custom.LinkComponentHolder
import com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.custom.LogoutButtonComponentHolder
import com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.custom.MainActionComponentHolder
import com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.custom.MessageComponentHolder
import com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.custom.TextComponentHolder
import com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.custom.WarningComponentHolder
import com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.custom.country.CountrySelectorComponentHolder
import com.ixnerex.whitelabel.uicommon.component.enums.ComponentType
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import com.ixnerex.whitelabel.utils.connectionCheck.ConnectionCheckImpl

/**
 * The connection checker is fixed to ConnectionCheckImpl; callers supply only the context,
 * components and invoker.
 */
class DespegarCustomAdapter(
    context: Context,
    private val components: List<DespegarComponent>,
    private val invoker: CommandInvoker,
) : DespegarComponentAdapter(context, ConnectionCheckImpl, components) {

    override fun onBindView(
        holder: BaseViewHolder<DespegarComponent, *>,
        component: DespegarComponent,
        position: Int,
    ) {
        // Every holder receives the same invoker, whatever its type.
        holder.bind(component, invoker)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): BaseViewHolder<DespegarComponent, *> {

        // Both sides use enum ordinals, so view types stay consistent within one run. The else
        // branch takes -1 from an unknown type and any ComponentType not listed. For example, a
        // type string that fromType cannot match gives -1, which gets a MainActionComponentHolder.
        return when (viewType) {
            ComponentType.TEXT.ordinal -> TextComponentHolder(parent)
            ComponentType.LOGOUT_BUTTON.ordinal -> LogoutButtonComponentHolder(parent)
            ComponentType.APP_VERSION.ordinal -> AppVersionComponentHolder(parent)
            ComponentType.COUNTRY_SELECTION.ordinal -> CountrySelectorComponentHolder(parent)
            ComponentType.BUTTON.ordinal -> ButtonComponentHolder(parent)
            ComponentType.COMPOSITE.ordinal -> CompositeComponentHolder(parent)
            ComponentType.LINK.ordinal -> LinkComponentHolder(parent)
            ComponentType.WARNING.ordinal -> WarningComponentHolder(parent)
            ComponentType.BANNER.ordinal -> BannerComponentHolder(parent)
            ComponentType.MESSAGE.ordinal -> MessageComponentHolder(parent)
            else -> MainActionComponentHolder(parent)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The position must be within components, or indexing throws IndexOutOfBoundsException.
        return ComponentType.fromType(components[position].type)?.ordinal ?: -1
    }
}
