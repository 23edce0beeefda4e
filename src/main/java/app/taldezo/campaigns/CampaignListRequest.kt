/*
 * Wraps the campaign-list API call in a suspend lambda for the caller to run later.
 */
package app.taldezo.campaigns

import app.bridge.DelegatingHolder
import app.network.TaldeZoApi

/**
 * The cast of the holder's instance happens at call time.
 */
internal fun campaignListRequest(
    holder: DelegatingHolder,
    countryCode: String,
    version: String,
    language: String,
    clientIdentifier: String,
    connectionSpeed: String
): suspend () -> Any? = {
    (holder.instance as TaldeZoApi).getCampaigns(
        countryCode,
        version,
        language,
        clientIdentifier,
        connectionSpeed
    )
}
