/*
 * Fetches the home model through HomeService's API and turns the HTTP outcome into a
 * HomeServiceResult. The constructor's eTag is sent as If-None-Match, so an unchanged resource can
 * come back as 304. A 200 body is parsed with the service's Gson and given the response's Etag
 * header. A 204 or 304 becomes HomeIdle. Any other status or thrown exception is reported to the
 * exception tracker and becomes HomeError.
 */
package app.shared


import app.core2.BaseApplication
import com.ixnerex.whitelabel.home.newHome.domain.HomeDomainModel
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import com.ixnerex.whitelabel.home.newHome.domain.HomeServiceResult
import home.result.HomeError
import home.result.HomeIdle
import home.result.HomeSuccess
import java.net.HttpURLConnection.HTTP_NOT_MODIFIED
import java.net.HttpURLConnection.HTTP_NO_CONTENT
import java.net.HttpURLConnection.HTTP_OK
import session.UserEligibility

class HomeFetchSuspend(
    private val service: HomeService,
    private val eTag: String?,
) {
    suspend fun fetch(): HomeServiceResult {
        return try {
            val apiVersion = "v1"
            val site = BaseApplication.instance.settings.siteConfig.siteId
            // With language "en" and country "fr" this gives "en-fr".
            val locale = UserEligibility.currentConfig().languageCode +
                "-" + UserEligibility.currentConfig().countryCode
            val partnerId = null

            val response = service.api.fetchHome(
                version = apiVersion,
                channelId = site,
                locale = locale,
                partnerId = partnerId,
                eTag = eTag,
            )

            when (response.code()) {
                HTTP_OK -> {
                    // use closes the response body once parsing ends, whether or not parsing
                    // throws.
                    val home = response.body().use { service.gson.fromJson(it?.charStream(), HomeDomainModel::class.java) }
                    // OkHttp looks up header names without regard to case, so an "ETag" header is
                    // found here too.
                    val newEtag = response.headers()["Etag"]
                    if (newEtag != null) {
                        home.eTag = newEtag
                    } else {
                        LogInstrumentation.d(TAG, "No hash received in tripMode response")
                    }
                    HomeSuccess(home)
                }
                HTTP_NO_CONTENT -> {
                    LogInstrumentation.d(TAG, "No content received -> HTTP_NO_CONTENT")
                    HomeIdle
                }
                HTTP_NOT_MODIFIED -> {
                    LogInstrumentation.d(TAG, "No content received -> HTTP_NOT_MODIFIED")
                    HomeIdle
                }
                else -> {
                    val errorMessage = "Unexpected error :: StatusCode=${response.code()}"
                    service.exceptionTracker.trackException(Exception(errorMessage), HomeService::class.simpleName)
                    HomeError
                }
            }
        } catch (ex: kotlin.coroutines.cancellation.CancellationException) {
            throw ex
        } catch (ex: java.lang.Exception) {
            // Network and parsing failures end here, so callers get a status back for them.
            service.exceptionTracker.trackException(ex, HomeService::class.simpleName)
            HomeError
        }
    }

    companion object {
        private const val TAG = "HomeServiceImpl"
    }
}
