/*
 * Declares the Retrofit GET endpoints for the trip mode backend. Each suspends and returns the raw
 * response body, so callers check the status and parse the body themselves.
 */
package com.ixnerex.whitelabel.tripmode.flow.service

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface TripModeService {

    @GET("backend-mobile/{apiVersion}/trip-mode/home")
    suspend fun getTripModeData(
        @Path("apiVersion") version: String,
        @Query("company_id") companyId: String,
        @Query("site") site: String
    ): Response<ResponseBody>

    /**
     * The URL is supplied whole at call time instead of a fixed path.
     */
    @GET
    suspend fun getVoucherData(
        @Url url: String
    ): Response<ResponseBody>

    @GET
    suspend fun getReels(
        @Url url: String
    ): Response<ResponseBody>

    @GET("backend-mobile/{apiVersion}/near-cities/{cityId}")
    suspend fun getNearCities(
        @Path("apiVersion") version: String,
        @Path("cityId") cityId: String,
        @Query("company_id") companyId: String,
        @Query("site") site: String
    ): Response<ResponseBody>


}
