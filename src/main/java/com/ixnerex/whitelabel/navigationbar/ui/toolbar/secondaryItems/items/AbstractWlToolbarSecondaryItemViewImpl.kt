/*
 * Base secondary item view that inflates its binding into itself when constructed and, once
 * inflateView has run, tracks each click with the trace id and item id before passing the item to
 * the caller's listener. Until inflateView is called, the view has no click listener.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.viewbinding.ViewBinding

import com.ixnerex.whitelabel.navigationbar.databinding.WlToolbarSecondaryItemViewBinding
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.SecondaryItem
import com.ixnerex.whitelabel.navigationbar.track.NavigationBarTrackImpl

abstract class AbstractWlToolbarSecondaryItemViewImpl<SecondaryItemModel : SecondaryItem, VB : ViewBinding> constructor(
    context: Context,
    secondaryItem: SecondaryItemModel?,
    var navigationBarIdTrace: String?,
    bindingFactory: (
        layoutInflater: LayoutInflater,
        parent: ViewGroup
    ) -> VB = { layoutInflater, parent ->
        WlToolbarSecondaryItemViewBinding.inflate(layoutInflater, parent, true) as VB
    }
) : AbstractWlToolbarSecondaryItemView<SecondaryItemModel>(context, secondaryItem) {

    // Runs during this constructor, before any subclass property initializer, so a custom
    // bindingFactory must not rely on subclass fields; the default attaches the inflated layout to
    // this view.
    val binding: VB = bindingFactory(LayoutInflater.from(context), this)

    override fun inflateView(onSecondaryItemsClickListener: ((SecondaryItem) -> Unit)?) {
        // Replaces any earlier click listener on the root; with a null secondaryItem a click
        // neither tracks nor calls the listener.
        binding.root.setOnClickListener {
            secondaryItem?.let { secondaryItem ->
                NavigationBarTrackImpl.trackClickSecondaryItem(
                    navigationBarIdTrace,
                    secondaryItem.id
                )
                onSecondaryItemsClickListener?.invoke(secondaryItem)
            }
        }
    }
}
