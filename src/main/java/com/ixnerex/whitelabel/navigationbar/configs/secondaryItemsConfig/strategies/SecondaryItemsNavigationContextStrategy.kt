/*
 * Supplies secondary items for contexts whose type string equals this strategy's type.
 */
package com.ixnerex.whitelabel.navigationbar.configs.secondaryItemsConfig.strategies

import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.SecondaryItem

interface SecondaryItemsNavigationContextStrategy {

    val type: String
    val secondaryItems: List<SecondaryItem>?

}
