package app.cookies

import app.dispatch2.StartupTask
import com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters.countrySelector.domain.model.Country

/**
 * The countries the app serves (remote config AND_COUNTRY_SELECTOR_LIST) and their cookie
 * domains, filled by [load] during start-up.
 */
object CookieDomains {
    @JvmField
    var countries: List<Country> = emptyList()

    /** Keyed by the upper-cased country code. */
    @JvmField
    var countriesByCode: Map<String, Country> = emptyMap()

    /** Each country's domain without its first label, e.g. "despegar.com.ar". */
    @JvmField
    var domains: List<String> = emptyList()

    suspend fun load() {
        StartupTask(6).run()
    }
}
