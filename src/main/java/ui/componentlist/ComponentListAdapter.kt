package ui.componentlist

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import app.helpers.HelperUtils
import app.section.inflaters.SectionViewHolder
import com.ixnerex.whitelabel.uicommon.component.godcomponent.Availability
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import connectivity.NetworkChecker

/**
 * [RecyclerView.Adapter] implementation that handles the component filtering and binding process.
 */
abstract class ComponentListAdapter(context: Context, components: List<DespegarComponent>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Filled once in init and never rebuilt, so a network change after construction does not
     * re-filter the list.
     */
    val items = ArrayList<DespegarComponent>()

    init {
        items.clear()
        val filteredComponents = components
            .filter {
                // Availability values other than these three are dropped.
                when (it.available) {
                    Availability.ALWAYS -> true
                    Availability.ONLINE -> NetworkChecker.isInternetAvailable(context)
                    Availability.OFFLINE -> NetworkChecker.isInternetAvailable(context).not()
                    else -> false
                }
            }
            .filter { passesTypeFilter(it) }
        items.addAll(filteredComponents)
    }

    /**
     * Override in subclasses that don't use the component type filtering mechanism.
     */
    open fun shouldFilterByType() = this !is StyledComponentAdapter

    /**
     * This is called from the base init, so an override of shouldFilterByType runs before the
     * subclass's own properties are assigned.
     */
    private fun passesTypeFilter(component: DespegarComponent): Boolean {
        if (shouldFilterByType().not()) {
            return true
        }

        // Only components whose type matches one of the known component types are kept
        val knownType = (1..10).find { component.type.equals(HelperUtils.getComponentName(it), true) } ?: 0
        // No matching id (0) means the component is dropped.
        return knownType != 0
    }

    final override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        // Items without a layout get view type -1.
        val layout = items[position].layout?.ordinal ?: -1
        return layout
    }

    final override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every holder a subclass creates must be a SectionViewHolder, or this cast throws.
        bindComponent(holder as SectionViewHolder, items[position])
    }

    abstract fun bindComponent(holder: SectionViewHolder, component: DespegarComponent)
}
