/*
 * RecyclerView adapter that lists debug options either as category headers or as clickable
 * two-line items. getItemViewType sends options of type 1 to view type 0, which onCreateViewHolder
 * inflates from item_category; all other options use item_clickable. onBindViewHolder then fills
 * in the text. For clickable rows only, it also attaches a MultiActionClickListener that holds the
 * shared DebugOptionHandler and that row's option.
 */
package debug2

import android.view.View
import androidx.viewbinding.ViewBindings
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import bindings.SingleTextBinding
import bindings.TwoTextBinding
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items.MultiActionClickListener
import com.gm.despegar.R
import app.debug.DebugOption

class DebugOptionsAdapter(
    private val options: List<DebugOption>,
    private val listener: DebugOptionHandler,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int = options.size

    // Options of type 1 are shown as category headers
    override fun getItemViewType(position: Int): Int = if (options[position].type == 1) 0 else 1

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        val option: DebugOption = options[position]

        // Header rows show only the title and get no click listener.
        if (holder is BindingViewHolder) {
            (holder.binding.text as TextView).text = option.title
        }
        // The title is written to secondText and the subtitle to firstText.
        if (holder is AdapterViewHolder) {
            val binding = holder.binding
            (binding.secondText as TextView).text = option.title
            (binding.firstText as TextView).text = option.subtitle
            (binding.layout as LinearLayout).setOnClickListener(MultiActionClickListener(listener, option))
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        type: Int,
    ): RecyclerView.ViewHolder {
        if (type == 0) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_category, parent, false)
            // A missing categoryTitle view fails fast with the resource name of that ID.
            val title = ViewBindings.findChildViewById<View>(view, R.id.categoryTitle) as TextView?
            if (title == null) {
                val resourceName = view.resources.getResourceName(R.id.categoryTitle)
                throw NullPointerException("Missing required view with ID: $resourceName")
            }
            return BindingViewHolder(SingleTextBinding(1, title, view as LinearLayout))
        }
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_clickable, parent, false)
        // missingId tracks the lookup in progress. It names itemSubtitle until that view is found,
        // then itemTitle, so the exception reports the first view that is missing.
        var missingId = R.id.itemSubtitle
        val subtitle = ViewBindings.findChildViewById<View>(view, R.id.itemSubtitle) as TextView?
        if (subtitle != null) {
            missingId = R.id.itemTitle
            val title = ViewBindings.findChildViewById<View>(view, R.id.itemTitle) as TextView?
            if (title != null) {
                return AdapterViewHolder(TwoTextBinding(view as LinearLayout, subtitle, title, 1))
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
