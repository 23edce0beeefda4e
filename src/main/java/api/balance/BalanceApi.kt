/*
 * Declares a Retrofit suspend endpoint that fetches the balance for a site and language, returning
 * the raw response body.
 */
package api.balance

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface BalanceApi {
    @GET("mrpotato/android/balance")
    suspend fun getBalance(
        @Query("site") countryCode: String,
        @Query("lang") language: String
    ): Response<ResponseBody>
}
