/*
 * Declares the single entry point that turns a SecondaryItemAction into a result, or null when
 * nothing handles it.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.actions

import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemActionType.SecondaryItemAction
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemActionType.SecondaryItemActionResult

interface SecondaryItemsStateResolver{

    fun resolve(action: SecondaryItemAction): SecondaryItemActionResult?
}
