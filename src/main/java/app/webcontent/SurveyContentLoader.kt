/*
 * Serves a survey's localized data.json from app assets for the /app/survey route, with a bundled
 * HTML index page.
 */
package app.webcontent

import android.content.Context

import app.core2.LocaleSettings

import locator.AirportLocator

import java.io.InputStreamReader
import java.util.Locale

class SurveyContentLoader(private val site: LocaleSettings?, contentManager: AirportLocator): ReelsCollector() {

    override suspend fun loadContent(context: Context): String {
        // The lowercased language picks the asset folder, falling back to es without a site or
        // language. For example, PT reads features/surveys/YNQ/pt/data.json.
        val lang = site?.languageCode?.lowercase(Locale.ROOT)?:"es"
        val stream = context.assets.open("features/surveys/YNQ/$lang/data.json")
        return InputStreamReader(stream, Charsets.UTF_8).buffered().use { it.readText() }
    }

    override fun getRoute() = Regex("/app/survey")

    override suspend fun getIndexUrl(): Any? = "file:///android_asset/features/surveys/YNQ/index.html"
}
