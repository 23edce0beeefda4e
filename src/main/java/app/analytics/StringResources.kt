package app.analytics

import app.core2.BaseApplication

import app.strings.StringFormatterSource
import com.ixnerex.whitelabel.commons.utils.StringResourcesResolverConfiguration
import java.util.Locale

class StringResources(val exceptionTracker: NewRelicExceptionTracker) : StringFormatterSource {
    /**
     * null until loaded; until then resolve returns the key and resolveOptional returns null.
     */
    var resolverConfig: StringResourcesResolverConfiguration? = null

    /**
     * Resolves a key using the current locale.
     * If any parameters are present, the resolved string is used as a format for them as described on [String.format]
     * (i.e. "Location %s - Price %s").
     * Returns the key itself when no configuration is loaded.
     */
    override fun resolve(key: String, vararg objects: Any?): String {
        return resolverConfig?.let { config ->
            val localeStr = BaseApplication.instance.getSettings().siteConfig.countryCode
            val resolved = config.resolveLocale(key, localeStr)
            // A "KEY_" prefix means the key was not found. It is reported, but that text is still
            // returned.
            if (resolved.startsWith("KEY_")) exceptionTracker.trackException(Exception("Key $key not found in string resources JSON "))
            // Formatting uses the default locale, not the site country.
            if (objects.isEmpty()) resolved else resolved.format(*objects)
        } ?: key
    }

    /**
     * Resolves the key built from [partialKey], "_" and the upper-cased [suffix], like [resolveOptional].
     */
    fun resolveWithSuffix(partialKey: String, suffix: String, vararg objects: Any?): String? {
        // For example, ("TITLE", "ar") gives "TITLE_AR". Locale.ROOT avoids locale-specific casing
        // such as the Turkish dotless i.
        val key = partialKey + "_" + suffix.uppercase(Locale.ROOT)
        return resolveOptional(key, *objects)
    }

    /**
     * Resolves a key using the current locale. It might return null if key is not resolved.
     * If any parameters are present, the resolved string is used as a format for them as described on [String.format]
     * (i.e. "Location %s - Price %s").
     */
    fun resolveOptional(key: String, vararg objects: Any?): String? {
        return resolverConfig?.let { jsonResolver ->
            val localeStr = BaseApplication.instance.getSettings().siteConfig.countryCode
            // An unresolved key makes resolveOptional itself return null.
            val resolved = jsonResolver.resolveOptionalLocale(key, localeStr) ?: return null
            if (objects.isEmpty()) resolved else resolved.format(*objects)
        }
    }
}
