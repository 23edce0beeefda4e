package minime

import com.ixnerex.whitelabel.commons.deeplink.shortener.minime.domain.MiniMeTransformBodyRequest
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Defines the API for communicating with the MiniMe service.
 */
internal interface MiniMeApi {
    /**
     * Sends a POST request to shorten a URL.
     *
     * @param body The body of the request, containing the URL to be shortened.
     * @param apiVersion The version of the API to be used.
     * @return A [Response] object containing the API response as a [ResponseBody].
     */
    @POST("/backend-mobile/utilities/{apiVersion}/shorten-url")
    suspend fun shortenUrl(
        @Body body: MiniMeTransformBodyRequest,
        @Path("apiVersion") apiVersion: String
    ): Response<ResponseBody>

    /**
     * Sends a GET request to unshorten a URL.
     *
     * @param token The token of the shortened URL.
     * @param apiVersion The version of the API to be used.
     * @return A [Response] object containing the API response as a [ResponseBody].
     */
    @GET("/backend-mobile/utilities/{apiVersion}/unshorten-url/{token}")
    suspend fun unshortenUrl(
        @Path("token") token: String,
        @Path("apiVersion") apiVersion: String
    ): Response<ResponseBody>
}
