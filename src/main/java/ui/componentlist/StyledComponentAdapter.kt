/*
 * Chooses row holders for a styled component list: the container style picks the holder, and only
 * some styles also look at the layout ordinal the base adapter reports as view type (-1 for a null
 * layout). Because the base shouldFilterByType returns false for this class, components are
 * filtered by availability only. Every row is then bound with the same invoker.
 */
package ui.componentlist

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.component.ComponentViewHolder
import app.inflaters.CardViewBindingInflater
import app.inflaters.GridItemDobleBindingInflater
import app.inflaters.ProductsBindingInflater
import actions.ActionDispatcher
import app.section.inflaters.SectionViewHolder
import com.ixnerex.whitelabel.uicommon.component.godcomponent.ComponentLayout
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import com.ixnerex.whitelabel.uicommon.component.section.container.ComponentStyle

class StyledComponentAdapter(
    context: Context,
    components: List<DespegarComponent>,
    val style: ComponentStyle,
    val invoker: ActionDispatcher
) : ComponentListAdapter(context, components) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The when has no else branch, so it must cover every ComponentStyle value; a new style
        // needs its own branch here or the code stops compiling.
        return when (style) {
            ComponentStyle.LARGE -> {
                when (viewType) {
                    // SINGLE and the else branch build the same holder, so in LARGE only
                    // DOUBLE_HEIGHT changes the result; a null layout (-1) falls to else.
                    ComponentLayout.SINGLE.ordinal -> ComponentViewHolder(parent, 11)
                    ComponentLayout.DOUBLE_HEIGHT.ordinal -> ComponentViewHolder(
                        parent,
                        GridItemDobleBindingInflater,
                        9
                    )
                    else -> ComponentViewHolder(parent, 11)
                }
            }

            ComponentStyle.SMALL -> ComponentViewHolder(
                parent,
                11
            )

            ComponentStyle.CARDS -> ComponentViewHolder(
                parent,
                CardViewBindingInflater,
                8
            )

            ComponentStyle.PRODUCT -> ComponentViewHolder(
                parent,
                ProductsBindingInflater,
                10
            )

            // Both branches build the same holder, so REEL and every other view type, including
            // -1, end up with identical rows.
            ComponentStyle.CARROUSEL -> when (viewType) {
                ComponentLayout.REEL.ordinal -> ComponentViewHolder(parent, 12)
                else -> ComponentViewHolder(parent, 12)

            }
        }
    }

    override fun bindComponent(holder: SectionViewHolder, component: DespegarComponent) {
        holder.bindItem(component, invoker)
    }
}
