/*
 * Declares a Retrofit call that fetches the versioned my-account resources and returns the raw
 * response body.
 */
package api

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query

interface MyAccountApi {
    /**
     * Retrofit omits the header or query parameter when etag, site or partner id is null.
     */
    @GET("backend-mobile/{apiVersion}/resources/my-account")
    suspend fun getMyAccountResources(
        @Header("If-None-Match") etag: String?,
        @Path("apiVersion") version: String,
        @Query("channel_id") channelId: String,
        @Query("site") site: String?,
        @Query("partner_id") partnerId: String?
    ): Response<ResponseBody>
}
