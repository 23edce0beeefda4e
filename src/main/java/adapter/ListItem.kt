package adapter

/** A row of a multi-type list; its view type names the kind of row (e.g. the item's class name). */
interface ListItem {
    val itemViewType: String
}
