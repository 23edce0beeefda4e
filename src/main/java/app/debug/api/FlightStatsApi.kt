/*
 * Declares two Retrofit suspend calls with absolute URLs, which override any configured base URL:
 * one posts a refresh request with a token header, one issues a plain GET; both return raw bodies.
 */
package app.debug.api

import com.ixnerex.whitelabel.debug.domain.RefreshRequest
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

interface FlightStatsApi {

	@POST("https://edge-proxy.example/backend-mobile/v1/flight-stats/refresh")
	suspend fun refreshFlightStats(@Header("xdesp-fcm-force-token") fcmToken: String, @Body request: RefreshRequest): Response<ResponseBody>

	@GET("https://metabase.example")
	suspend fun fetchMetabase(): Response<ResponseBody>

	companion object
}
