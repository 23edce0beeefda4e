/*
 * Declares the Retrofit call for the home resource and returns the raw response, so callers read
 * its status and headers.
 */
package app.shared

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query

interface HomeApi {

    @GET("backend-mobile/{apiVersion}/resource/shifu")
    suspend fun fetchHome(
        @Path("apiVersion") version: String,
        @Query("channel_id") channelId: String,
        @Query("locale") locale: String,
        @Query("partner_id") partnerId: String?,
        @Header("If-None-Match") eTag: String?,
    ): Response<ResponseBody>
}
