/*
 * Fetches the trip-mode home through a Retrofit API that is built lazily on the first fetch, and
 * maps the HTTP status to Success, Idle or Empty. The ETag it is given goes into the request, and
 * a Success carries the response's new ETag back to the caller.
 */
package app.home2

import app.core2.BaseApplication
import app.network3.HttpLogging
import app.tripmode.TripModeApi
import com.gm.despegar.R
import com.ixnerex.whitelabel.tripmode.v5.model.TripModeV5Response
import com.ixnerex.whitelabel.tripmode.v5.model.TripModeV5Result
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import retrofit2.Retrofit
import tripmode.model.Empty
import tripmode.model.Idle
import tripmode.model.Success
import tripmode.model.TripModeJson

/**
 * The trip-mode (v5) home request of the current site, over the app's backend setting: 200 gives
 * the parsed response (its components by TripModeJson's subtypes) with its ETag, 204/304
 * "unchanged", any other status "empty".
 */
internal object TripModeV5Fetch {

    private val api: TripModeApi by lazy {
        Retrofit.Builder().baseUrl(BaseApplication.instance.getString(R.string.wl_core_backend_url))
            .client(HttpLogging.httpClient.value)
            .build()
            .create(TripModeApi::class.java)
    }

    suspend fun fetch(eTag: String?): TripModeV5Result {
        val site = BaseApplication.instance.settings.siteConfig
        // The first argument is always "v2", and a site without a country code sends an empty
        // string instead of null.
        val response = api.getTripMode("v2", site.siteId, site.countryCode.orEmpty(), eTag)
        return when (response.code()) {
            200 -> {
                // use closes the response body once Gson has read it.
                val data = response.body().use { TripModeJson.gson.fromJson(it?.charStream(), TripModeV5Response::class.java) }
                // OkHttp matches header names without regard to case, so this reads the ETag
                // header, and a response without one leaves eTag null.
                data.eTag = response.headers()["Etag"]
                Success(data)
            }
            204, 304 -> Idle
            else -> {
                LogInstrumentation.d("TripModeV5Response", "UnexpectedError :: StatusCode=" + response.code())
                Empty
            }
        }
    }
}
