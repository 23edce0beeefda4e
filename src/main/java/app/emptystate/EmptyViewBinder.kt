/*
 * Supplies the list's "Empty" row type: it inflates the empty-state layout into a holder, and
 * binding does nothing because the row has no per-item data.
 */
package app.emptystate

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.viewtypes.ListItem
import app.viewtypes.ListItemType
import com.gm.despegar.R

class EmptyViewBinder : ListItemType() {

    override fun createViewHolder(context: Context, container: ViewGroup): RecyclerView.ViewHolder {
        // The view is inflated with attachToRoot false, so the list attaches it when it lays out
        // the row.
        val view = LayoutInflater.from(context).inflate(R.layout.wl_empty_view_type, container, false)
            ?: throw NullPointerException("rootView")
        return EmptyViewHolder(view as LinearLayout)
    }

    override fun bindViewHolder(item: ListItem, holder: RecyclerView.ViewHolder) = Unit

    override fun getTypeName(): String = "Empty"

}
