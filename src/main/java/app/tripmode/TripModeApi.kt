/*
 * Retrofit endpoint that fetches trip-mode data for a given API version, channel and site as a raw
 * response.
 */
package app.tripmode

import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query

interface TripModeApi {

    @GET("backend-mobile/{apiVersion}/trip-mode")
    suspend fun getTripMode(
        @Path("apiVersion") version: String,
        @Query("channel_id") channelId: String,
        @Query("site") site: String,
        @Header("If-None-Match") eTag: String?
    ): Response<ResponseBody>
}
