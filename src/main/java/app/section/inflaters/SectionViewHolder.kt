/*
 * Base RecyclerView holder for section rows: the binding is inflated once in the constructor
 * through the given factory, not attached to the parent, and its root becomes the item view.
 * Subclasses supply bindItem and may expose a container list and header. bindComponent applies a
 * component's vertical padding and dispatches its show action. bindSection installs a
 * ContainerAdapter and hides the row when no container has available components.
 */
package app.section.inflaters

import android.content.res.Resources
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import actions.ActionDispatcher
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import com.ixnerex.whitelabel.uicommon.component.godcomponent.PaddingType
import com.ixnerex.whitelabel.uicommon.component.section.model.DespegarSection
import containers.ContainerAdapter

abstract class SectionViewHolder(
    parent: ViewGroup,
    factory: (LayoutInflater, ViewGroup, Boolean) -> ViewBinding,
    val binding: ViewBinding = factory(LayoutInflater.from(parent.context), parent, false)
) : RecyclerView.ViewHolder(binding.root) {

    abstract fun bindItem(
        item: Any,
        actionInvoker: ActionDispatcher
    )

    /** The section's container list and header; component holders have neither. */
    open val recyclerView: RecyclerView? get() = null
    open val sectionHeader: ConstraintLayout? get() = null

    fun bindComponent(
        item: DespegarComponent,
        invoker: ActionDispatcher
    ) {
        // Runs only for a non-empty padding list; left and right are reset to 0, and a missing TOP
        // or BOTTOM entry gives 0.
        item.padding?.takeIf { it.isNotEmpty() }?.let { paddingList ->
            val topPadding = paddingList.firstOrNull { it.type == PaddingType.TOP }
            val bottomPadding = paddingList.firstOrNull { it.type == PaddingType.BOTTOM }
            binding.root.setPadding(
                0,
                (topPadding?.length ?: 0).dpToPx(),
                0,
                (bottomPadding?.length ?: 0).dpToPx()
            )
        }
        // Only the first show_component action is dispatched, once for each bind.
        item.actions?.firstOrNull { it.actionType == "show_component" }?.let { invoker.dispatch(it) }
    }

    /**
     * Scales by the system display density and truncates the result, so 24 dp at density 2.75
     * gives 66 px.
     */
    private fun Int.dpToPx(): Int = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        toFloat(),
        Resources.getSystem().displayMetrics
    ).toInt()


    fun bindSection(
        item: DespegarSection,
        invoker: ActionDispatcher
    ) {
        // Null containers leave the adapter, header and row visibility unchanged.
        item.containers?.let { containers ->
            recyclerView?.adapter = ContainerAdapter(containers, invoker)
            val showHeader = ContainerAdapter.hasAvailableComponents(binding.root.context, containers)

            val showItem = ContainerAdapter.hasAvailableComponents(binding.root.context, containers)

            sectionHeader?.visibility = if (!showHeader) View.GONE else View.VISIBLE
            binding.root.visibility = if (showItem) View.VISIBLE else View.GONE
            if (showItem)
            {
                val layoutParams = binding.root.layoutParams as ViewGroup.MarginLayoutParams
                // Applied only while the row is visible, leaving a 24 dp gap below the section.
                layoutParams.setMargins(0, 0, 0, 24.dpToPx())
                binding.root.layoutParams = layoutParams
            }
        }

    }

}
