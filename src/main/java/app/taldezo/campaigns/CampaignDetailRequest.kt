/*
 * Wraps the campaign-detail API call in a suspend lambda, so the caller decides when and on which
 * dispatcher it runs.
 */
package app.taldezo.campaigns

import app.bridge.DelegatingHolder
import app.network.TaldeZoApi

/**
 * The holder's instance is read and cast only when the lambda runs, not when it is built.
 */
internal fun campaignDetailRequest(
    holder: DelegatingHolder,
    countryCode: String,
    version: String,
    campaignId: String,
    language: String,
    clientIdentifier: String,
    connectionSpeed: String
): suspend () -> Any? = {
    (holder.instance as TaldeZoApi).getCampaignDetail(
        countryCode,
        version,
        campaignId,
        language,
        clientIdentifier,
        connectionSpeed
    )
}
