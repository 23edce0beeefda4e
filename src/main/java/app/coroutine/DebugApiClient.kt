/*
 * Builds a Retrofit client for the debug API once, at construction, and exposes a call that
 * refreshes a product's stats for a flight. Requests pass through two interceptors and time out
 * after two seconds to connect or read. Bodies are converted with Gson.
 */
package app.coroutine

import com.ixnerex.whitelabel.debug.domain.RefreshRequest

import app.debug.api.ApiInterceptors
import app.debug.api.DebugApi

import app.debug.webview.DebugHeadersInterceptor

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class DebugApiClient {
    val api: DebugApi

    init {
        api = createApi()
    }

    /**
     * Wraps the product id in a refresh request whose value is always "1" and sends it for the
     * given flight through refreshFlightStats.
     */
    suspend fun refreshProduct(flightId: String, productId: String): RefreshResponse {
        val request = RefreshRequest(
            dataWrapper = RefreshRequest.DataWrapper(
                productData = RefreshRequest.ProductData(
                    productId = productId,
                    value = "1"
                )
            )
        )
        return api.refreshFlightStats(flightId, request)
    }

    companion object {
        private const val BASE_URL = "https://backend-mobile.prod.us-east-1.example/"

        /**
         * Interceptors run in the order they are added: debug headers first, then the shared API
         * interceptor.
         */
        private fun createApi(): DebugApi {
            val client = OkHttpClient.Builder()
                .addInterceptor(DebugHeadersInterceptor())
                .addInterceptor(ApiInterceptors.interceptor)
                .connectTimeout(2000, TimeUnit.MILLISECONDS)
                .readTimeout(2000, TimeUnit.MILLISECONDS)
                .build()

            val retrofit = Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build()

            return retrofit.create(DebugApi::class.java)
        }
    }
}
