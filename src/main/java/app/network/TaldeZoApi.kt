/*
 * A Retrofit interface for in-app campaigns, addressed by country, company and UPA id, with social
 * id and locale sent as query parameters. Both calls are suspend functions that return the raw
 * Response, so callers must check the status and body themselves.
 */
package app.network

import com.ixnerex.taldezo.domain.model.Campaign
import com.ixnerex.taldezo.domain.model.CampaignDetail
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface TaldeZoApi {

    /**
     * Lists the campaigns for one user; each path value fills its matching segment.
     */
    @GET("kauai/in-app/campaigns/{countryCode}/{companyId}/{upaId}")
    suspend fun fetchCampaigns(
        @Path("countryCode") countryCode: String,
        @Path("companyId") companyId: String,
        @Path("upaId") upaId: String,
        @Query("social_id") socialId: String,
        @Query("locale") locale: String,
    ): Response<List<Campaign>>

    /**
     * Uses the same addressing as the list call, plus the campaign id, and returns one campaign's
     * detail.
     */
    @GET("kauai/in-app/render/{countryCode}/{companyId}/{campaignId}/{upaId}")
    suspend fun renderCampaign(
        @Path("countryCode") countryCode: String,
        @Path("companyId") companyId: String,
        @Path("campaignId") campaignId: String,
        @Path("upaId") upaId: String,
        @Query("social_id") socialId: String,
        @Query("locale") locale: String,
    ): Response<CampaignDetail>
}
