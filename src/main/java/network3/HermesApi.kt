/*
 * Retrofit service that posts raw JSON strings, either to a named topic or as a single batch. Both
 * calls return the response with a String body.
 */
package network3

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

interface HermesApi {
    @POST("topic/{topic}")
    @Headers("Accept: application/json", "Content-Type: application/json")
    suspend fun postToTopic(@Body jsonBody: String, @Path(value = "topic") topic: String): Response<String>

    @POST("t/batch")
    @Headers("Accept: application/json", "Content-Type: application/json")
    suspend fun postBatch(@Body jsonBody: String): Response<String>
}
