/*
 * Retrofit endpoint fetching widgets for an API version, company id and site; the raw response is
 * left for callers to check and parse.
 */
package widgets

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface WidgetsApi {
    @GET("backend-mobile/{apiVersion}/widgets")
    suspend fun getWidgetsSync(
        @Path("apiVersion") apiVersion: String,
        @Query("company_id") agencyId: String,
        @Query("site") site: String
    ): Response<ResponseBody>

}
