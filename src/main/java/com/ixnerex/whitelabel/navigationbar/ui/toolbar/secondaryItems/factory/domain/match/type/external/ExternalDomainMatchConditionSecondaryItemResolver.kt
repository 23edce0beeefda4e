/*
 * Treats a URL as external when its host, minus the first label, is absent from the domain list.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.factory.domain.match.type.external

import android.net.Uri

import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.factory.domain.DomainMatchConditionType
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.factory.domain.match.type.DomainMatchConditionSecondaryItemResolver

internal class ExternalDomainMatchConditionSecondaryItemResolver : DomainMatchConditionSecondaryItemResolver {
    override val domainMatchConditionType: String = DomainMatchConditionType.EXTERNAL

    override fun resolve(url: String, domains: List<String>): Boolean =
        !domains.contains(Uri.parse(url).host?.let { it.substringAfter(".", it) })
}
