package com.ixnerex.whitelabel.navigationbar.domain.secondaryItemActionType

import androidx.annotation.Keep
import com.ixnerex.whitelabel.navigationbar.domain.navigationBarContextType.NavigationBarContext
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.SecondaryItem

/**
 * Sealed class that represents the actions for secondary items on the navigation bar
 */
@Keep
sealed class SecondaryItemAction {
    /**
     * Delete
     */
    data class Delete(
        val navigationContext: NavigationBarContext,
        val secondaryItemViewType: String
    ) : SecondaryItemAction()

    /**
     * Add
     */
    data class Add(
        val navigationContext: NavigationBarContext,
        val secondaryItem: SecondaryItem
    ) : SecondaryItemAction()

    /**
     * Update
     */
    data class Update(val secondaryItemState: SecondaryItemState) : SecondaryItemAction()

    /**
     * Get
     */
    data class Get(val secondaryItemId: String) : SecondaryItemAction()
}
