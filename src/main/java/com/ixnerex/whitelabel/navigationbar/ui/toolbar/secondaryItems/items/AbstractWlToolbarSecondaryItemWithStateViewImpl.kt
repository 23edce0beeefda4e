/*
 * Like the stateless item base, but each tracked click also records currentState, which subclasses
 * supply and keep current. Construction inflates the binding into this view, inflateView installs
 * the root click listener, and onChangeState is the hook through which a subclass receives new
 * state models; nothing here calls it.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.viewbinding.ViewBinding

import com.ixnerex.whitelabel.navigationbar.databinding.WlToolbarSecondaryItemViewBinding
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemActionType.SecondaryItemState
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.SecondaryItem
import com.ixnerex.whitelabel.navigationbar.track.NavigationBarTrackImpl

@Suppress("UNCHECKED_CAST")
abstract class AbstractWlToolbarSecondaryItemWithStateViewImpl<SecondaryItemModel : SecondaryItem, SecondaryItemStateModel : SecondaryItemState, VB : ViewBinding> constructor(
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

    // Read at click time, so whatever value the subclass holds then is what gets tracked.
    abstract var currentState: String?
    val binding: VB = bindingFactory(LayoutInflater.from(context), this)

    // Subclasses are expected to update currentState and the view here; a null model must be
    // handled.
    abstract fun onChangeState(model: SecondaryItemStateModel?)

    override fun inflateView(onSecondaryItemsClickListener: ((SecondaryItem) -> Unit)?) {
        // With a null secondaryItem a click does nothing; tracking always happens before the
        // listener is invoked.
        binding.root.setOnClickListener {
            secondaryItem?.let { secondaryItem ->
                NavigationBarTrackImpl.trackClickSecondaryItem(
                    navigationBarIdTrace,
                    secondaryItem.id,
                    currentState
                )
                onSecondaryItemsClickListener?.invoke(secondaryItem)
            }
        }
    }
}
