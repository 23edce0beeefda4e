/*
 * Derives a site's country code, language and Locale from the constructor arguments, leaving
 * platform, domain and supported locales to subclasses.
 */
package app.core2

import java.util.Locale

abstract class LocaleSettings(language: String?, country: String?) {

    val languageCode: String
    val countryCode: String?

    init {
        // A non-null language replaces country with its uppercase form. For example, language "br"
        // gives countryCode "BR" and languageCode "pt", while any other country gives "es".
        var countryCode = country
        if (language != null) {
            countryCode = language.uppercase()
        }
        this.countryCode = countryCode
        languageCode = if (this.countryCode != null && this.countryCode.equals("BR", ignoreCase = true)) "pt" else "es"
    }

    val enabled = true

    /** Production flag of the site; every built site runs against production. */
    val isProduction: Boolean get() = enabled

    abstract val supportedLocales : List<String>

    val platformTag = "mobile-it"

    abstract val platform: String?

    val hasCountry = this.countryCode != null

    abstract val domain: String?

    val locale = if (this.countryCode != null)
        Locale(languageCode, this.countryCode)
    else
        Locale(languageCode)
    val noMatchPattern = Regex(".^")
}
