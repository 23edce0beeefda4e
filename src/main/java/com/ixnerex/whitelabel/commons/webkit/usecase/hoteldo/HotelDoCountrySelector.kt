/*
 * When the current site's type is 7, reads the page's window.country from a WebView and switches
 * the app's country to it if it differs from the configured one. getCountryFromJSHandler registers
 * this object as a JavaScript interface and evaluates the script. Both the script's callback and
 * any later call from a page end in setWindowCountry. That method compares the value with
 * siteConfig.countryCode and calls changeCountry, reporting any exception to the exception
 * tracker.
 */
package com.ixnerex.whitelabel.commons.webkit.usecase.hoteldo

import android.webkit.JavascriptInterface
import android.webkit.WebView
import org.json.JSONArray
import app.analytics.AppInitializer
import app.core2.BaseApplication
import com.ixnerex.whitelabel.tracker.service.ExceptionTracker
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.LogInstrumentation

@Instrumented
object HotelDoCountrySelector {

    private const val INTERFACE_NAME = "CountrySelectorWebInterface"
    private const val SCRIPT = """
            window.country
        """

    private val applicationServices: AppInitializer =
        BaseApplication.instance.settings
    private val exceptionHandler: ExceptionTracker =
        BaseApplication.instance.settings.exceptionTracker

    fun getCountryFromJSHandler(webView: WebView) {
        // 7 is the site id of the HotelDo site
        if (applicationServices.siteConfig.siteType == 7) {
            // The interface is added so pages loaded later can call setWindowCountry under this
            // name; for the current page the country is read from the script result.
            webView.addJavascriptInterface(this, INTERFACE_NAME)
            webView.evaluateJavascript(SCRIPT) { jsRet ->
                LogInstrumentation.d(
                    "HotelDoCountrySelector",
                    "evaluateJavascript($SCRIPT) -> $jsRet"
                )
                // evaluateJavascript hands back the result as JSON text, for example "\"MX\"" or
                // null. Wrapping it in brackets parses it as a one-element array, so optString
                // strips the quotes, giving MX, and a JSON null becomes a Kotlin null.
                val result = JSONArray("[$jsRet]")
                setWindowCountry(if (result.isNull(0)) null else result.optString(0))
            }
        }
    }

    @JavascriptInterface
    fun setWindowCountry(countryCode: String?) {
        // A null country does nothing; a value equal to the current country or the literal
        // "UNDEFINED" is also ignored.
        countryCode?.let {
            try {
                val countryChange = applicationServices.siteConfig.countryCode
                if ((countryChange != countryCode) && (countryCode != "UNDEFINED")) {
                    LogInstrumentation.d(
                        "HotelDoCountrySelector",
                        "CountryCode Change from :: " + countryChange + " to " + countryCode
                    )

                    applicationServices.changeCountry(countryCode, true)
                }
            } catch (e: Exception) {
                exceptionHandler.trackException(e)
            }
        }
    }
}
