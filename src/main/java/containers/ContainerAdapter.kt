package containers

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import actions.ActionDispatcher
import app.helpers.HelperUtils
import com.ixnerex.whitelabel.uicommon.component.godcomponent.Availability
import com.ixnerex.whitelabel.uicommon.component.godcomponent.ComponentLayout
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import com.ixnerex.whitelabel.uicommon.component.section.container.ComponentStyle
import com.ixnerex.whitelabel.uicommon.component.section.container.ContainerTemplate
import com.ixnerex.whitelabel.uicommon.component.section.container.DespegarContainer
import connectivity.NetworkChecker
import databinding.DespegarContainerBinding
import ui.componentlist.InvokerComponentAdapter
import ui.componentlist.SectionComponentAdapter
import ui.componentlist.StyledComponentAdapter
import ui.container.DespegarContainerInflater

/**
 * The containers of a section: one row per container, a RecyclerView (layout despegar_container)
 * with the container's components. GRID containers use a two-column grid, CARROUSEL a horizontal
 * row, both with the style's cells; LIST containers of the custom component types (text, button,
 * banner, ...) use those components' views, other LIST containers the list items.
 */
class ContainerAdapter(
    private val containers: List<DespegarContainer>,
    private val invoker: ActionDispatcher,
    private val adapterId: Int = 0
) : RecyclerView.Adapter<ContainerAdapter.ContainerHolder>() {

    class ContainerHolder(val binding: DespegarContainerBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int = containers.size

    /** The section's container list gets a vertical layout manager unless it has one. */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        if (recyclerView.layoutManager == null) recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContainerHolder =
        ContainerHolder(DespegarContainerInflater.INFLATER(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ContainerHolder, position: Int) {
        val container = containers[position]
        val list = holder.binding.list
        val context = list.context
        val components = container.items.orEmpty()
        when {
            container.template == ContainerTemplate.GRID -> {
                list.layoutManager = GridLayoutManager(context, 2).apply {
                    spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                        override fun getSpanSize(position: Int): Int =
                            spanSize(container, (list.adapter as StyledComponentAdapter).items, position)
                    }
                }
                list.adapter = StyledComponentAdapter(context, components, container.style, invoker)
            }
            container.style == ComponentStyle.CARROUSEL -> {
                list.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                list.adapter = StyledComponentAdapter(context, components, container.style, invoker)
            }
            components.isNotEmpty() && components.all { isCustomType(it) } -> {
                list.layoutManager = LinearLayoutManager(context)
                list.adapter = InvokerComponentAdapter(context, components, invoker)
            }
            else -> {
                list.layoutManager = LinearLayoutManager(context)
                list.adapter = SectionComponentAdapter(context, components, invoker, adapterId)
            }
        }
    }

    companion object {
        /**
         * Grid spans: under LARGE a DOUBLE_HEIGHT cell takes both columns; under CARDS an odd count
         * makes the first card take both so the rest pair up; every other cell takes one.
         */
        fun spanSize(container: DespegarContainer, components: List<DespegarComponent>, position: Int): Int =
            when (container.style) {
                ComponentStyle.LARGE -> if (components[position].layout == ComponentLayout.DOUBLE_HEIGHT) 2 else 1
                ComponentStyle.CARDS -> if (components.size % 2 == 1 && position == 0) 2 else 1
                else -> 1
            }

        /** Whether any container holds a component shown in the current connection state. */
        fun hasAvailableComponents(context: Context, containers: List<DespegarContainer>): Boolean =
            containers.any { container ->
                container.items.orEmpty().any {
                    when (it.available) {
                        Availability.ALWAYS -> true
                        Availability.ONLINE -> NetworkChecker.isInternetAvailable(context)
                        Availability.OFFLINE -> !NetworkChecker.isInternetAvailable(context)
                    }
                }
            }

        private fun isCustomType(component: DespegarComponent): Boolean =
            (1..10).any { HelperUtils.getComponentName(it).equals(component.type, true) }
    }
}
