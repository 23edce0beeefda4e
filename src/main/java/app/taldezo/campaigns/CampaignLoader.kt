/*
 * Loads the campaign list for a client and country while holding a shared mutex. invoke checks
 * whether campaign styles disable campaigns, then reuses a cached list or fetches one on the IO
 * dispatcher. loadOnDemand fetches content for each ON_DEMAND campaign, drops those it cannot
 * fill, sends the names to analytics and writes the cache. Because the write happens inside the
 * lock, a caller waiting on the mutex sees any entry stored by the caller before it.
 */
package app.taldezo.campaigns

import app.analytics.AppInitializer
import coroutine.ErrorResult
import coroutine.Loading
import coroutine.SuccessResult
import app.util2.AppUtils
import cache.CacheEntry
import cache.CampaignContentType
import campaign.CampaignStylesHolder
import com.ixnerex.taldezo.domain.model.Campaign
import com.ixnerex.taldezo.domain.model.CampaignDetail
import com.ixnerex.taldezo.domain.model.CampaignStyles
import taldezo.AppServices
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.invoke
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import logging.logError

internal class CampaignsLoader(
    private val cache: CampaignsCache,
    private val campaignsMutex: Mutex
) {

    /**
     * Disabled styles, a Loading result and an ErrorResult all yield an empty list.
     */
    suspend operator fun invoke(
        clientIdentifier: String,
        countryCode: String,
        language: String,
        connectionSpeed: String
    ): List<Campaign> = coroutineScope {
        // Check, fetch and cache write run under one lock, so a caller that was waiting here finds
        // the entry the previous holder stored, if it stored one.
        campaignsMutex.withLock {
            // Styles are checked only when a configuration exists, and only an explicit isEnabled
            // of false stops loading, while null styles let it continue.
            if (AppServices.configuration != null) {
                val styles: CampaignStyles? = Dispatchers.IO { CampaignStylesHolder.fetchStyles() }
                if (styles?.isEnabled == false) {
                    return@withLock arrayListOf()
                }
            }
            // A cached list is only reused for the same client and country
            val cachedEntry = cache.entry?.takeIf {
                // Language and connectionSpeed are not compared, so a matching entry is returned
                // whatever their values.
                clientIdentifier == it.clientIdentifier && countryCode == it.countryCode
            }
            if (cachedEntry != null) {
                return@withLock cachedEntry.campaigns
            }
            val result =
                Dispatchers.IO {
                    listCampaigns(countryCode, "1", language, clientIdentifier, connectionSpeed)
                }
            // Loading and error results leave the cache untouched, so the next call fetches again.
            when (result) {
                is Loading -> arrayListOf()
                is SuccessResult<List<Campaign>?> -> {
                    loadOnDemand(result.data.orEmpty(), clientIdentifier, countryCode, language, connectionSpeed)
                }
                is ErrorResult<*> -> {
                    // Only 4xx codes are reported, so a code such as 500 returns an empty list
                    // without logging.
                    if (result.httpCode in 400..499) {
                        AppServices.errorReporter()?.logError(
                            "Could not get campaigns, status code: ${result.httpCode}",
                            result.exception
                        )
                    }
                    arrayListOf()
                }
            }
        }
    }

    private suspend fun loadOnDemand(
        campaigns: List<Campaign>,
        clientIdentifier: String,
        countryCode: String,
        language: String,
        connectionSpeed: String
    ): List<Campaign> {
        // Detail requests run one after another, one per ON_DEMAND campaign, and a campaign is
        // dropped when its detail is loading, failed, or has no content.
        val finalList = campaigns.mapNotNull { campaign ->
            if (campaign.contentType == CampaignContentType.ON_DEMAND) {
                val id = campaign.id
                val detail = Dispatchers.IO {
                    campaignDetail(countryCode, "1", id, language, clientIdentifier, connectionSpeed)
                }
                when (detail) {
                    is Loading -> null
                    is SuccessResult<CampaignDetail?> -> detail.data?.content?.let {
                        // The campaign object from the fetched list is changed in place.
                        campaign.content = it
                        campaign
                    }
                    is ErrorResult<*> -> {
                        AppServices.errorReporter()?.logError(
                            "The detail of the campaign could not be obtained when it is on demand, campaignId = ${campaign.id}",
                            detail.exception
                        )
                        null
                    }
                }
            } else {
                campaign
            }
        }

        // Names are joined with a pipe, so campaigns named A and B give "A|B".
        AppServices.analytics()?.let { tracker ->
            val attributes = linkedMapOf(
                "campaigns" to finalList.joinToString("|") { it.name }
            )
            AppUtils.addAppInfo(attributes)
            (tracker as AppInitializer).trackEvent("response", "campaigns", attributes)
        }
        // An empty list is cached too, so later calls for the same client and country return it
        // without fetching.
        cache.entry = CacheEntry(
            clientIdentifier,
            countryCode,
            finalList
        )

        return finalList
    }
}
