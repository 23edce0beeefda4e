/*
 * Retrofit API that fetches the resources document for an API version, channel, locale and site as
 * a raw body.
 */
package network

import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The eTag is sent as If-None-Match, so the server may answer 304 with no body when the cached
 * copy is still current.
 */
interface ResourcesApi {

    /**
     * Example
     * backend-mobile/{api-version}/resources?channel_id={channel-id}&locale={code}&site={site-id}
     */
    @GET("backend-mobile/{apiVersion}/resources")
    suspend fun fetch(
        @Path("apiVersion") version: String,
        @Query("channel_id") channelId: String,
        @Query("locale") locale: String,
        @Query("site") site: String,
        @Header("If-None-Match") eTag: String,
    ): Response<ResponseBody>
}
