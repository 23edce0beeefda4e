/*
 * Declares the Retrofit call that activates A/B tests for an API version and locale and returns
 * the raw response.
 */
package abtest

import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface AbTestApi {
    @GET("backend-mobile/{apiVersion}/abs/activateAbs")
    suspend fun activateAbs(
        @Path("apiVersion") version: String,
        @Query("locale") locale: String
    ): Response<ResponseBody>
}
