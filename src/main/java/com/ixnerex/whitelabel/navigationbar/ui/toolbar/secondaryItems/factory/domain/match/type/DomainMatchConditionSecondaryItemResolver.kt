/*
 * Contract for one way of checking a URL against the app's domain list. The type string selects it
 * by a condition's matchType.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.factory.domain.match.type

import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.factory.domain.DomainMatchConditionType

internal interface DomainMatchConditionSecondaryItemResolver {
    @DomainMatchConditionType
    val domainMatchConditionType: String

    fun resolve(url: String, domains: List<String>): Boolean
}
