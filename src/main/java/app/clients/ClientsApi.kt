/*
 * Retrofit endpoint that fetches clients for one company and site, returning the raw, unparsed
 * response body.
 */
package app.clients

import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface ClientsApi {

    @GET("backend-mobile/v1/clients")
    suspend fun getClients(
        @Query("company_id") companyId: String,
        @Query("site") site: String
    ): Response<ResponseBody>
}
