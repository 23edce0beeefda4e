/*
 * Retrofit declaration of one suspend POST sending company, site and phone country as query
 * parameters, returning the raw Response so callers see the status.
 */
package app.coroutines2

import retrofit2.Response
import retrofit2.http.POST
import retrofit2.http.Query

interface GeoIpApi {
    @POST("backend-mobile/v1/tracks")
    suspend fun postTrack(
        @Query("company_id") companyId: String,
        @Query("site") site: String,
        @Query("phone_country") phoneCountry: String
    ): Response<String>
}
