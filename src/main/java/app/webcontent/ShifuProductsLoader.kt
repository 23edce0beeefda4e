/*
 * Serves the home repository's product list as JSON for the /app/shifu-products route, and offers
 * no index page.
 */
package app.webcontent

import android.content.Context

import app.core2.BaseApplication
import app.core2.LocaleSettings

import com.ixnerex.whitelabel.tracker.service.ExceptionTracker
import com.google.gson.Gson

import home.HomeRepositoryProvider

import locator.AirportLocator

class ShifuProductsLoader(private val site: LocaleSettings?,
                          private val contentManager: AirportLocator,
                          context: Context): ReelsCollector() {

    private val productRepository = HomeRepositoryProvider.getRepository(context)
    /**
     * Read from the application settings once, at construction; a null tracker skips reporting.
     */
    private val exceptionTracker: ExceptionTracker? = BaseApplication.instance.getSettings().exceptionTracker

    override suspend fun loadContent(context: Context): String {
        val jsonModel = productRepository.getProducts()
        val json = Gson()?.toJson(jsonModel)
        json?.let { return it }

        // When no JSON is produced, this reports the failure with the site's country and language,
        // then returns an empty string so the caller still gets text.
        exceptionTracker?.trackException(
            Exception("asset not found"), ShifuProductsLoader::class.simpleName,
            attributes = mapOf(Pair("country", site?.countryCode), Pair("language", site?.languageCode))
        )

        return ""
    }

    override fun getRoute() = Regex("/app/shifu-products")

    /** The content folders that held the sheet's localized index page (app.content.ContentManager) are out of the build: no page. */
    override suspend fun getIndexUrl(): Any? = null

}
