/*
 * Builds the text lookup tables for one language and an optional country by merging JSON string
 * maps fetched from a list of repositories, and answers key lookups through invoke.
 * loadLocalizations must run first. It fills two maps held in the companion object, so every
 * instance shares them and the most recent load wins. A lookup tries the loaded map, then the
 * Spanish fallback map, and finally returns the key itself, reporting each miss as a tracked
 * exception.
 */
package app.content

import com.ixnerex.whitelabel.conetentmanager.fetchContentFlow.model.RepositoryFolder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.content2.ContentRepository
import app.tracking.BreadcrumbHolder
import java.io.File

internal class TextLocalizationManager(private val repositories: List<ContentRepository>, private val language: String, private val country: String?, private val gson: Gson) {

    companion object {
        private var localizations: Map<String, String> = emptyMap()
        /**
         * Starts empty, and a load whose language is "es" does not reassign it.
         */
        private var defaultLocalizations: Map<String, String> = localizations
    }

    /**
     * Returns the given map plus the pairs read from the file as a JSON object. On a clash the
     * file's value wins, because plus lets the right-hand map override. A null file, or any read
     * or parse failure, returns the input map unchanged, so one bad file never drops entries
     * gathered earlier.
     */
    fun parseLocalizations(localizations: Map<String, String>, file: File?, repositoryClass: String): Map<String, String> {
        val currentLanguage = language

        return file?.let {
            try {
                val listType = object : TypeToken<Map<String, String>>() {}.type

                val updatedLocalizations = it.inputStream()
                    .bufferedReader()
                    .use { reader -> reader.readText() }
                    .let { fileContent ->
                        localizations.plus(gson.fromJson(fileContent, listType) as Map<String, String>)
                    }

                BreadcrumbHolder.instance?.trackBreadcrumb(breadcrumbData = mapOf("message" to "TextLocalizationManager - localizables added successfully :: key = localizable, language = $currentLanguage", "repository" to repositoryClass))
                updatedLocalizations
            } catch (e: Exception) {
                val tag = TextLocalizationManager::class.simpleName
                BreadcrumbHolder.instance?.trackException(e, tag, "Can't parse localizations model", null)
                localizations
            }
        } ?: run {
            BreadcrumbHolder.instance?.trackBreadcrumb(breadcrumbData = mapOf("message" to "TextLocalizationManager - non-existent file:: key = localizable, language = $currentLanguage", "repository" to repositoryClass))
            localizations
        }
    }

    suspend fun loadLocalizations() {

        BreadcrumbHolder.instance?.trackBreadcrumb(breadcrumbData = mapOf("message" to "TextLocalizationManager - loadLocalizations ::  Start process"))

        // Each repository adds its language file and then its language-plus-country file, in list
        // order, so later entries override earlier ones. For example, if the language file gives
        // title=Hola and the country file gives title=Hola MX, the result holds Hola MX, and a
        // later repository can override both.
        localizations = repositories.fold(emptyMap()) { acc, repository ->
            val localizationsByLanguage = repository.fetch(RepositoryFolder.LOCALIZABLES, key = "localizable", language, null)
            val newLocalizations = parseLocalizations(acc, localizationsByLanguage, repositoryClass = repository.toString())
            val localizationsByCountry = repository.fetch(RepositoryFolder.LOCALIZABLES, key = "localizable", language, country)
            parseLocalizations(newLocalizations, localizationsByCountry, repositoryClass = repository.toString())
        }

        // Spanish texts serve as the fallback, so they are only loaded for other languages.
        if (language == "es")
            return

        // The fallback pass reads only the plain language files, with no country, and uses the
        // same repository order and override rule.
        defaultLocalizations = repositories.fold(emptyMap()) { acc, repository ->
            val localizationsByLanguage = repository.fetch(RepositoryFolder.LOCALIZABLES, key = "localizable", "es", null)
            parseLocalizations(acc, localizationsByLanguage, repositoryClass = repository.toString())
        }
    }

    /**
     * A key missing from both maps comes back as the key text itself, so callers always get a
     * non-null string.
     */
    operator fun invoke(key: String): String = localizations[key] ?: defaultLocalizations[key]?.also {
        val exc = Exception("LocalizationNotFound")
        val tag = TextLocalizationManager::class.simpleName
        BreadcrumbHolder.instance?.trackException(exc, tag, "Text localization fallback to default language", metaData = mapOf("key" to key, "country" to country, "lang" to language))
    } ?: run {
        val exc = Exception("LocalizationNotFound")
        val tag = TextLocalizationManager::class.simpleName
        BreadcrumbHolder.instance?.trackException(exc, tag, "Text localization not found", metaData = mapOf("key" to key, "country" to country, "lang" to language))
        key
    }
}
