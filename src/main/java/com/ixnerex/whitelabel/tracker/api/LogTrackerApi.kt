/*
 * Declares suspend Retrofit endpoints for single and batched breadcrumbs and exceptions, whose
 * bodies are the "data"-wrapped maps or lists of them. Responses come back as raw bodies, so
 * callers read the status themselves. create builds the service from the current tracker context
 * through CallServiceFactory.
 */
package com.ixnerex.whitelabel.tracker.api

import com.ixnerex.whitelabel.tracker.LogTrackerContextProvider
import com.ixnerex.whitelabel.tracker.core.api.service.CallServiceFactory
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

@JvmSuppressWildcards // Retrofit refuses the wildcard types Kotlin gives the map bodies
internal interface LogTrackerApi {

    @POST("v1/tracking/breadcrumb")
    suspend fun trackBreadcrumb(
        @Body body: Map<String, Map<String, Any>>
    ): Response<ResponseBody>
    @POST("v1/tracking/breadcrumb-batch")
    suspend fun trackBreadcrumbBatch(
        @Body body: List<Map<String, Map<String, Any>>>
    ): Response<ResponseBody>
    @POST("v1/tracking/exception")
    suspend fun trackException(
        @Body body: Map<String, Map<String, Any>>
    ): Response<ResponseBody>
    @POST("v1/tracking/exception-batch")
    suspend fun trackExceptionsBatch(
        @Body body: List<Map<String, Map<String, Any>>>
    ): Response<ResponseBody>

    companion object {
        // Each call builds a new Retrofit instance and a new OkHttp client.
        fun create(): LogTrackerApi {
            val trackerContext = LogTrackerContextProvider.get()
            return CallServiceFactory.create(trackerContext, LogTrackerApi::class.java)
        }
    }
}
