/*
 * Shows a "More" toolbar button that opens a popup menu of sub-items. inflateView fills the menu
 * from secondaryItem.items and wires both the anchor click and the item clicks. onChangeState
 * rebuilds the menu, letting the first accepting action strategy restyle the entries whose type
 * equals the new state's type. Item clicks map back to a sub-item through the entry's order, so
 * every rebuild must add entries in list order.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items.more

import android.content.Context
import android.graphics.Color
import android.view.MenuItem
import android.view.View

import androidx.appcompat.widget.PopupMenu

import com.ixnerex.whitelabel.navigationbar.R
import com.ixnerex.whitelabel.navigationbar.databinding.WlToolbarSecondaryItemViewBinding
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemActionType.SecondaryItemState
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.SecondaryItem
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.type.MoreSecondaryItem
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items.AbstractWlToolbarSecondaryItemWithStateViewImpl
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items.more.resolver.actions.MoreSecondaryItemActionStrategy
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items.more.resolver.actions.favorite.FavoriteMoreSecondaryItemActionStrategy
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items.more.resolver.model.SecondaryMoreItemsModel
import com.ixnerex.whitelabel.navigationbar.utils.ImageLoader

import androidx.core.content.ContextCompat

internal class WlToolbarMoreSecondaryItemView(
    context: Context,
    secondaryItem: MoreSecondaryItem?,
    navigationBarIdTrace: String?
) : AbstractWlToolbarSecondaryItemWithStateViewImpl<MoreSecondaryItem, SecondaryItemState, WlToolbarSecondaryItemViewBinding>(
    context,
    secondaryItem,
    navigationBarIdTrace
) {
    /**
     * Starts null, and nothing in this class assigns it.
     */
    override var currentState: String? = null

    /**
     * onChangeState searches this list in order, and the first strategy whose canResolver accepts
     * the state wins.
     */
    private val moreSecondaryItemActionResolver: List<MoreSecondaryItemActionStrategy<*, *>> = listOf(
        FavoriteMoreSecondaryItemActionStrategy()
    )

    /**
     * Anchored to the item's root view and created during construction. The same instance is
     * cleared and refilled on every inflate or state change.
     */
    private val popMenu: PopupMenu = PopupMenu(context,
        binding.root,
        R.style.WlToolbarPopMenu
    )

    private fun downloadIcon(index: Int, secondaryItem: SecondaryMoreItemsModel?) {
        // The entry is added immediately with group 0 and with index as both id and order, so a
        // click can map order back to the list position. It shows only its title until the
        // ImageLoader callback supplies an icon.
        val item = popMenu.menu.add(0, index, index, secondaryItem?.title)
        secondaryItem?.icon?.let {
            ImageLoader.getInstance(context)
                .loadImage(context,
                    it,
                    context.resources.getDimensionPixelSize(R.dimen.wl_toolbar_popup_icon_size),
                    { bitmap ->
                        if (bitmap != null) {
                            // tintColor, when set, must parse with Color.parseColor; a malformed
                            // value throws.
                            secondaryItem.tintColor?.let { color -> bitmap.setTint(Color.parseColor(color)) }
                            // Only a non-null result is used, and the empty failure callback
                            // leaves the entry without an icon.
                            item.icon = bitmap
                        }
                    },
                    {})
        }
    }

    private fun onPopMenuItemSelected(
        listener: ((SecondaryItem) -> Unit)?,
        item: MenuItem
    ): Boolean {
        // item.order equals the list index set in downloadIcon. For example, the third entry has
        // order 2 and resolves to items[2]. The listener receives that sub-item, not the More item
        // itself.
        secondaryItem?.items?.get(item.order)?.let { secondaryItem ->
            listener?.invoke(secondaryItem)
        }

        // Returning true marks the click as handled.
        return true
    }

    private fun onPopMenuAnchorClick(view: View) {
        popMenu.show()
    }

    override fun inflateView(onSecondaryItemsClickListener: ((SecondaryItem) -> Unit)?) {
        // Clearing first stops repeated inflates from duplicating entries.
        popMenu.menu.clear()
        popMenu.setForceShowIcon(true)

        secondaryItem?.items?.forEachIndexed { index, secondaryItem ->
            downloadIcon(
                index = index,
                secondaryItem = SecondaryMoreItemsModel(secondaryItem.title, secondaryItem.icon, secondaryItem.tintColor)
            )
        }

        popMenu.setOnMenuItemClickListener { item ->
            onPopMenuItemSelected(onSecondaryItemsClickListener, item)
        }

        secondaryItem?.apply {
            icon?.let {
                ImageLoader.getInstance(context)
                    .loadImage(
                        it,
                        binding.secondaryItem,
                        R.drawable.ic_more_default
                    )
            } ?: kotlin.run {
                binding.secondaryItem.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.ic_more_default
                    )
                )
            }

            tintColor?.let {
                binding.secondaryItem.setColorFilter(Color.parseColor(it))
            }

            // The popup is reachable only when secondaryItem is non-null, because this handler is
            // set inside apply.
            binding.root.setOnClickListener {
                onPopMenuAnchorClick(it)
            }
        }
    }

    // Rebuilds the menu, letting a matching strategy restyle the items whose type matches the new state.
    override fun onChangeState(model: SecondaryItemState?) {
        val items = secondaryItem?.items ?: return

        // Leaves the menu untouched when no sub-item's type matches. A null model compares as a
        // null type.
        if (items.all { it.type != model?.type }) {
            return
        }

        popMenu.menu.clear()
        popMenu.setForceShowIcon(true)
        // Re-adding in list order keeps order equal to index. The click listener set in
        // inflateView therefore still works, and it still reports the original sub-item rather
        // than the restyled model.
        items.forEachIndexed { index, secondaryItem ->
            if (secondaryItem.type == model?.type) {
                // For example, with items [A of type X, B of type Y] and a state of type Y, A is
                // rebuilt as-is and B is rebuilt from the strategy's model. If no strategy accepts
                // the state or resolve returns null, the elvis falls back to B's own fields.
                moreSecondaryItemActionResolver
                    .asSequence()
                    .find { actionResolver -> actionResolver.canResolver(model) }
                    ?.let { @Suppress("UNCHECKED_CAST") (it as MoreSecondaryItemActionStrategy<SecondaryItem, SecondaryItemState>) }
                    ?.resolve(secondaryItem, model)
                    ?.let { secondaryItemModel ->
                        downloadIcon(index, secondaryItemModel)
                    }
                    ?: kotlin.run {
                        downloadIcon(
                            index = index,
                            secondaryItem = SecondaryMoreItemsModel(secondaryItem.title, secondaryItem.icon, secondaryItem.tintColor)
                        )
                    }
            } else {
                downloadIcon(
                    index = index,
                    secondaryItem = SecondaryMoreItemsModel(secondaryItem.title, secondaryItem.icon, secondaryItem.tintColor)
                )
            }
        }
    }
}
