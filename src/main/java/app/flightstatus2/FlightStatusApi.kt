/*
 * Retrofit endpoints for flight status data. Each call is a suspend function that returns the raw
 * Response<ResponseBody>. Callers must check the HTTP status and parse the body themselves,
 * because non-2xx replies come back as responses rather than exceptions.
 */
package app.flightstatus2

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface FlightStatusApi {

    /**
     * cityId fills the path, while company_id and site are appended as query parameters.
     */
    @GET("backend-mobile/{apiVersion}/near-cities/{cityId}")
    suspend fun getNearCities(
        @Path("apiVersion") version: String,
        @Path("cityId") cityId: String,
        @Query("company_id") companyId: String,
        @Query("site") site: String,
    ): Response<ResponseBody>

    /**
     * Each map entry becomes a query parameter.
     */
    @GET("backend-mobile/{apiVersion}/flight-stats/status")
    suspend fun getFlightStatus(
        @Path("apiVersion") version: String,
        @QueryMap queryParams: Map<String, String>,
    ): Response<ResponseBody>

    @GET
    suspend fun fetchFromUrl(@Url url: String): Response<ResponseBody>

    @GET
    suspend fun fetchFromUrlResource(@Url url: String): Response<ResponseBody>

    @GET
    suspend fun fetchFromUrlAlternate(@Url url: String): Response<ResponseBody>
}
