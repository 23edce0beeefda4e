/*
 * Accepts only Delete actions and resolves each one to SecondaryItemActionResult.Void, without
 * touching any view or reading the action.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.actions.strategies.delete

import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemActionType.SecondaryItemAction
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemActionType.SecondaryItemActionResult
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.actions.strategies.SecondaryItemActionStrategy

class DeleteSecondaryItemActionStrategy: SecondaryItemActionStrategy<SecondaryItemAction.Delete>{

    override fun canResolver(action: SecondaryItemAction): Boolean = action is SecondaryItemAction.Delete

    /**
     * The result does not depend on the action, so every Delete action sent through the resolver
     * yields the same Void result.
     */
    override fun resolve(action: SecondaryItemAction.Delete): SecondaryItemActionResult {
        return SecondaryItemActionResult.Void
    }
}
