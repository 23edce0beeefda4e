/*
 * Serves secondary items for the WEB_VIEW context type. The getter reads them from the
 * repository's navigation bar configs again on every access.
 */
package com.ixnerex.whitelabel.navigationbar.configs.secondaryItemsConfig.strategies

import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.SecondaryItem
import com.ixnerex.whitelabel.navigationbar.repository.NavigationBarRepository

class WebViewSecondaryItemsNavigationContextStrategy(
    private val navigationBarRepository: NavigationBarRepository
) : SecondaryItemsNavigationContextStrategy {

    override val type = "WEB_VIEW"

    // Keeps items without conditions, or with at least one REGEX condition
    override val secondaryItems: List<SecondaryItem>?
        get() = navigationBarRepository.navigationBarConfigs
            ?.secondaryItems
            ?.filterNotNull()
            ?.filter {
                // A conditions list that is non-null but empty fails any, so its item is dropped.
                // Null entries inside conditions count as non-REGEX.
                it.conditions == null
                        || it.conditions
                    .orEmpty()
                    .any { condition -> condition?.type == "REGEX" }
            }

}
