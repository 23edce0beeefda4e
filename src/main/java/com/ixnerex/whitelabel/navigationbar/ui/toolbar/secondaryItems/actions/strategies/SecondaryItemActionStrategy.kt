/*
 * A strategy reports through canResolver whether it handles an action. Callers check this first,
 * then pass that action, narrowed to the model type, to resolve.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.actions.strategies

import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemActionType.SecondaryItemAction
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemActionType.SecondaryItemActionResult

interface SecondaryItemActionStrategy<SecondaryItemActionModel: SecondaryItemAction> {

    fun canResolver(action: SecondaryItemAction): Boolean
    fun resolve(action: SecondaryItemActionModel): SecondaryItemActionResult

}
