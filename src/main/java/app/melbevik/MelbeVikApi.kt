/*
 * Retrofit interface for trip product information, with one call for a single trip by its id and
 * one without an id; both return raw response bodies.
 */
package app.melbevik

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

interface MelbeVikApi {

    @GET("backend-mobile/{apiVersion}/trip-products-info/{tripId}")
    suspend fun fetchMelbeVikInfo(@Path("apiVersion") apiVersion: String, @Path("tripId") tripId: String): Response<ResponseBody>

    @GET("backend-mobile/{apiVersion}/trip-products-info")
    suspend fun fetchMelbeVik(@Path("apiVersion") apiVersion: String): Response<ResponseBody>
}
