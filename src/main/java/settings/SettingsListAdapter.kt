/*
 * Backs a RecyclerView in one of two kinds, fixed at construction: the no-argument constructor
 * gives kind 1, and the PlayerControlsView constructor gives kind 0. Kind 0 shows rows of a title,
 * an optional subtitle and an optional icon, taken from three parallel arrays. Kind 1 maps each
 * ListItem to the first ListItemType with a matching type id, and that type's index becomes the
 * view type used to create and bind holders. The four untyped fields are shared by both kinds and
 * cast according to viewKind on every call.
 */
package settings

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.gm.despegar.R
import app.emptystate.EmptyViewBinder
import playercore.CommandAwarePlayer
import recyclerlist.ListItem
import recyclerlist.ListItemType

/**
 * Adapter of one of two kinds: kind 0 lists the player settings, kind 1 lists [ListItem]s
 * through their [ListItemType]s.
 */
@Suppress("UNCHECKED_CAST")
class SettingsListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {

    @JvmField
    val viewKind: Int

    /** The [PlayerControlsView] for kind 0, the [EmptyViewBinder] for kind 1. */
    @JvmField
    var ownerOrFallback: Any? = null

    /** The main texts for kind 0, the items for kind 1. */
    @JvmField
    var items: Any? = null

    /** The sub texts for kind 0, the item types for kind 1. */
    @JvmField
    var subTextsOrTypes: Any? = null

    /** The icons for kind 0, the context for kind 1. */
    @JvmField
    var iconsOrContext: Any? = null

    /**
     * Leaves items, subTextsOrTypes and ownerOrFallback unset; kind 1 needs the items list, the
     * type list and an EmptyViewBinder assigned before the list is shown.
     */
    constructor() : super() {
        viewKind = 1
    }

    constructor(owner: PlayerControlsView, mainTexts: Array<String>, icons: Array<Drawable?>) : super() {
        viewKind = 0
        ownerOrFallback = owner
        items = mainTexts
        // Every subtitle starts null, so each subtitle is hidden until an entry is set; icons must
        // have an entry for every title position.
        subTextsOrTypes = arrayOfNulls<String>(mainTexts.size)
        iconsOrContext = icons
    }

    /** Whether the player supports the setting at [position]. */
    fun shouldShowSetting(position: Int): Boolean {
        val owner = ownerOrFallback as PlayerControlsView
        // With no player, every position, including those past 1, is reported as unsupported.
        val player = owner.player ?: return false
        return when (position) {
            0 -> (player as CommandAwarePlayer).isCommandAvailable(13)
            // Position 1 needs both commands to be available.
            1 -> (player as CommandAwarePlayer).isCommandAvailable(30) &&
                (owner.player as CommandAwarePlayer).isCommandAvailable(29)
            else -> true
        }
    }

    override fun getItemCount(): Int = when (viewKind) {
        0 -> (items as Array<String>).size
        else -> (items as List<*>).size
    }

    /**
     * Kind 0 uses the position itself as a stable id; kind 1 keeps the base behaviour.
     */
    override fun getItemId(position: Int): Long = when (viewKind) {
        0 -> position.toLong()
        else -> super.getItemId(position)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        when (viewKind) {
            1 -> {
                super.onAttachedToRecyclerView(recyclerView)
                // Kind 1 gets its context only here, so holders created before attachment throw.
                iconsOrContext = recyclerView.context
            }
            else -> super.onAttachedToRecyclerView(recyclerView)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (viewKind) {
            0 -> {
                holder as SettingsViewHolder
                if (shouldShowSetting(position)) {
                    holder.itemView.layoutParams =
                        RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                } else {
                    // Unsupported rows stay in the count but collapse to zero size, so the
                    // positions of the other rows do not change.
                    holder.itemView.layoutParams = RecyclerView.LayoutParams(0, 0)
                }
                val title = holder.title
                val icon = holder.icon
                val subtitle = holder.subtitle
                title.text = (items as Array<String>)[position]
                val subtitleText = (subTextsOrTypes as Array<String?>)[position]
                if (subtitleText == null) {
                    subtitle.visibility = View.GONE
                } else {
                    subtitle.visibility = View.VISIBLE
                    subtitle.text = subtitleText
                }
                // A null icon hides the image, but a non-null icon never sets the view back to
                // visible.
                val drawable = (iconsOrContext as Array<Drawable?>)[position]
                if (drawable == null) {
                    icon.visibility = View.GONE
                } else {
                    icon.setImageDrawable(drawable)
                }
            }

            else -> if (holder.itemViewType >= 0) {
                // A negative view type skips binding, so rows created by the fallback receive no
                // item.
                val type = (subTextsOrTypes as List<*>)[holder.itemViewType]
                    as ListItemType<ListItem, RecyclerView.ViewHolder>
                type.bind((items as List<*>)[position] as ListItem, holder)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewKind) {
            0 -> {
                val owner = ownerOrFallback as PlayerControlsView
                val view = LayoutInflater.from(owner.context)
                    .inflate(R.layout.exo_styled_settings_list_item, parent, false)
                return SettingsViewHolder(owner, view)
            }

            else -> {
                // A negative view type means no item type matched the item.
                if (viewType < 0) {
                    // Reached when getItemViewType found no matching type and returned -1.
                    val fallback = ownerOrFallback as EmptyViewBinder
                    val context = iconsOrContext as Context?
                        ?: throw UninitializedPropertyAccessException("lateinit property context has not been initialized")
                    return fallback.createViewHolder(context, parent)
                }
                // The view type is an index into the type list, not a type id.
                val type = (subTextsOrTypes as List<*>)[viewType]
                    as ListItemType<ListItem, RecyclerView.ViewHolder>
                val context = iconsOrContext as Context?
                    ?: throw UninitializedPropertyAccessException("lateinit property context has not been initialized")
                return type.createViewHolder(context, parent)
            }
        }
    }

    override fun getItemViewType(position: Int): Int = when (viewKind) {
        // Returns the index of the first type whose typeId equals the item's itemViewType, or -1
        // if none match; for example, with types of ids 5 and 7, an item of type 7 yields 1.
        1 -> (subTextsOrTypes as List<*>).indexOfFirst { type ->
            val item = (items as List<*>)[position] as ListItem
            item.itemViewType == (type as ListItemType<ListItem, RecyclerView.ViewHolder>).typeId()
        }
        else -> super.getItemViewType(position)
    }

}
