package listitems

import adapter.ListItem
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/** One kind of row of a RecyclerView list: names its item type, makes its holders and binds an item to one. */
abstract class ListItemType {

    abstract fun getItemType(): String

    abstract fun createViewHolder(context: Context, parent: ViewGroup): RecyclerView.ViewHolder

    abstract fun bindViewHolder(data: ListItem, holder: RecyclerView.ViewHolder)
}
