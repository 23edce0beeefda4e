/*
 * Retrofit interface that fetches boarding pass information for one product and carrier, returning
 * the raw response body without parsing it.
 */
package app.boardingpass2

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface BoardingPassApi {

    @GET("backend-mobile/{apiVersion}/boarding-pass/information")
    suspend fun fetchBoardingPassInfo(
        @Path("apiVersion") apiVersion: String,
        @Query("product_id") productId: String,
        @Query("carrier_code") carrierCode: String
    ): Response<ResponseBody>
}
