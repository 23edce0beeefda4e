/*
 * Decides whether a URL's host, with the part up to and including its first dot removed, equals
 * one of the given domains, for the condition type "INTERNAL".
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.factory.domain.match.type.internal

import android.net.Uri

import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.factory.domain.match.type.DomainMatchConditionSecondaryItemResolver

internal class InternalDomainMatchConditionSecondaryItemResolver :
    DomainMatchConditionSecondaryItemResolver {
    override fun resolve(
        url: String,
        domains: List<String>
    ): Boolean {
        val hostDomain = Uri
            .parse(url)
            .host
            ?.let { it.substringAfter(".", it) }
        return domains.contains(hostDomain)
    }

    override val domainMatchConditionType: String = "INTERNAL"
}
