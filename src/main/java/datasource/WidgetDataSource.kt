/*
 * Fetches and parses the widget payload in one suspend call. It reads the country code from the
 * app settings, calls the widgets API synchronously through Retrofit, and turns the raw response
 * body into a WidgetResponse with Gson. The API client is built from the backend URL resource
 * whenever the constructor is called without one, so each default instance has its own client.
 */
package datasource

import app.core2.BaseApplication
import app.widget2.WidgetManager as WidgetLog
import com.google.gson.Gson
import com.ixnerex.whitelabel.widget.model.WidgetResponse
import network.RetrofitBuilders
import widgets.WidgetsApi

/**
 * The home-screen widget's content: the widgets service (version v2, company 1) for the user's
 * country. Every failure is logged as a WIDGET breadcrumb and gives null.
 */
class WidgetDataSource(
    private val api: WidgetsApi = RetrofitBuilders.retrofitBuilder(BaseApplication.instance.getString(com.gm.despegar.R.string.wl_core_backend_url)).build()
        .create(WidgetsApi::class.java),
) {

    suspend fun runOnIo(): WidgetResponse? {
        val countryCode = BaseApplication.instance.settings.siteConfig.countryCode
        // With no country, no request is sent at all.
        if (countryCode == null) {
            WidgetLog.logBreadcrumb(mapOf("message" to "WidgetService fails null country code"))
            return null
        }
        return try {
            // Returns a Response instead of throwing on HTTP errors, so status codes are handled
            // by the branch below.
            val response = api.getWidgetsSync("v2", "1", countryCode)
            val body = response.body()
            // Both checks are needed, because a successful response can still have no body.
            if (response.isSuccessful && body != null) {
                // use closes the body after parsing, even if Gson throws; such a parse error then
                // reaches the catch below.
                body.use { Gson().fromJson(it.charStream(), WidgetResponse::class.java) }
            } else {
                WidgetLog.logBreadcrumb(mapOf("message" to "WidgetService fails in call request :: ${response.message()}",
                    "status" to response.code().toString()))
                null
            }
        } catch (e: Exception) {
            WidgetLog.logBreadcrumb(mapOf("message" to "WidgetService fails in call request :: ${e.message}"))
            null
        }
    }
}
