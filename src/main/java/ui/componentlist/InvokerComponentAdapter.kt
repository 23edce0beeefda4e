package ui.componentlist

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.component.ComponentViewHolder
import app.component.DespegarBannerInflater
import app.component.DespegarButtonInflater
import app.component.CompositeViewInflater
import app.component.LogoutInflater
import app.component.LogoutInflaterAlt
import app.component.MessageComponentBinder
import app.component.MessageComponentInflater
import app.component.MessageComponentInflaterAlt
import app.component.TextInflater
import app.component.VersionBindingFactory
import app.component.WarningMessageBinder
import app.helpers.HelperUtils
import app.ui.bindings.ItemBindingInflater
import actions.ActionDispatcher
import app.section.inflaters.SectionViewHolder
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent

class InvokerComponentAdapter(context: Context, val components: List<DespegarComponent>, val invoker: ActionDispatcher) :
    ComponentListAdapter(context, components) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Cases 0–9 are the component ids 1–10 minus one (getItemViewType). Any other value, including -1, gets
        // the generic holder.
        return when (viewType) {
            0 -> ComponentViewHolder(parent, TextInflater, 7)
            1 -> ComponentViewHolder(parent, LogoutInflaterAlt, 5)
            2 -> ComponentViewHolder(parent, VersionBindingFactory, 0)
            // countrySelection: a list row with the component's text; a tap runs its actions.
            3 -> ComponentViewHolder(parent, ItemBindingInflater::invoke, 14)
            4 -> ComponentViewHolder(parent, DespegarButtonInflater, 2)
            5 -> ComponentViewHolder(parent, CompositeViewInflater, 3)
            6 -> ComponentViewHolder(parent, LogoutInflater, 4)
            7 -> WarningMessageBinder(parent, MessageComponentInflaterAlt, 2)
            8 -> ComponentViewHolder(parent, DespegarBannerInflater, 1)
            9 -> MessageComponentBinder(parent, MessageComponentInflater, 2)
            else -> {
                ComponentViewHolder(parent, 6)
            }
        }
    }

    /**
     * Here the view type comes from the component's type name (its id minus one), not from the
     * layout ordinal used in the base class.
     */
    override fun getItemViewType(position: Int): Int {
        val component = items[position].type
        val componentId = (1..10).find { HelperUtils.getComponentName(it).equals(component, true) } ?: 0
        // Type filtering is on for this class and uses the same case-insensitive name match.
        // Unmatched items are therefore already gone, and -1 reaches the default holder only if
        // that filtering is turned off.
        val layout = if (componentId != 0) componentId - 1 else -1
        return layout
    }

    override fun bindComponent(holder: SectionViewHolder, component: DespegarComponent) {
        holder.bindItem(component, invoker)
    }
}
