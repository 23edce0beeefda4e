/*
 * Creates row views for a section list on top of the base adapter, which drops components whose
 * availability does not match the network state and reports each row's layout ordinal, or -1 for a
 * null layout, as its view type. adapterId picks the holder scheme, and every component is bound
 * with the same invoker.
 */
package ui.componentlist

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.component.ComponentViewHolder
import app.ui.bindings.DoubleHeightItemBindingInflater
import app.ui.bindings.ItemBindingInflater
import actions.ActionDispatcher
import app.section.inflaters.SectionViewHolder
import com.ixnerex.whitelabel.uicommon.component.godcomponent.ComponentLayout
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent

class SectionComponentAdapter(
    context: Context,
    components: List<DespegarComponent>,
    val invoker: ActionDispatcher,
    val adapterId: Int
) : ComponentListAdapter(context, components) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // With adapterId 0, only a DOUBLE_HEIGHT view type gets the double-height holder, and
        // every other value, including -1, gets the item row holder; any other adapterId ignores
        // the view type entirely.
        when (adapterId) {
            0 -> {
                return when (viewType) {
                    ComponentLayout.DOUBLE_HEIGHT.ordinal -> {
                        ComponentViewHolder(
                            parent,
                            DoubleHeightItemBindingInflater::invoke,
                            13
                        )
                    }
                    else -> ComponentViewHolder(parent, ItemBindingInflater::invoke, 14)
                }
            }
            else -> {
                return ComponentViewHolder(parent, 6)
            }
        }
    }

    override fun bindComponent(holder: SectionViewHolder, component: DespegarComponent) {
        when (adapterId) {
            0 -> holder.bindItem(component, invoker)
            else -> holder.bindItem(component, invoker)
        }
    }

    /**
     * The base init block calls this before adapterId is assigned, so adapterId still reads 0
     * there; each branch returns false, so the type-name check is skipped and only the
     * availability filter applies.
     */
    override fun shouldFilterByType(): Boolean {
        return when (adapterId) {
            0 -> false
            else -> false
        }
    }
}
