/*
 * Accepts only Add actions and resolves each one to SecondaryItemActionResult.Void, without
 * touching any view or reading the action.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.actions.strategies.add

import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemActionType.SecondaryItemAction
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemActionType.SecondaryItemActionResult
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.actions.strategies.SecondaryItemActionStrategy

class AddSecondaryItemActionStrategy: SecondaryItemActionStrategy<SecondaryItemAction.Add>{

    override fun canResolver(action: SecondaryItemAction): Boolean = action is SecondaryItemAction.Add

    /**
     * The result does not depend on the action, so every Add action sent through the resolver
     * yields the same Void result.
     */
    override fun resolve(action: SecondaryItemAction.Add): SecondaryItemActionResult {
        return SecondaryItemActionResult.Void
    }
}
