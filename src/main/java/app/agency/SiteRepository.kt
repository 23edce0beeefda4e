package app.agency

import app.core2.BaseApplication
import app.core2.LocaleSettings

import app.analytics.SitePreferencesProvider

import app.logging.Logger2

import app.countries.CookieDomains

import java.util.Locale

class SiteRepository(private val siteSharedPreferences: SitePreferencesProvider,
                     countryCode: String?,
                     languageCode: String?) : LocaleSettings(countryCode, languageCode) {

    val brand: String = "despegar"
    val siteId: String = "1:despegar"

    /**
     * Only the agency site type returns the stored agency id, which is logged; every other type
     * yields null.
     */
    override fun getPlatform(): String? {
        val siteType = resolveSiteType()
        when(siteType) {
            SiteTypeDetail.AGENCY->return siteSharedPreferences.sharedPreferences.getString("agency_id_key", null).also{ Logger2.log(" getAgencyId: ", it, "AgencyRepository") }
            else -> {}
        }
        return null
    }

    /**
     * One entry per known country, taken from the country table.
     */
    override fun getSupportedLocales()= CookieDomains.countries.map { it.countryDomain }

    override fun getDomain():String? {
        // A null country code yields a null domain.
        countryCode?.let { countryCode->
            val domain = CookieDomains.countriesByCode[countryCode.uppercase(Locale.ROOT)]?.countryDomain ?: {
                if (BaseApplication.getInstance().component.appConfig.environmentLevel() != 7) {
                    BaseApplication.getInstance().component.exceptionTracker.trackException(
                        Exception("Domain no found for countryCode=${countryCode}"))
                }
                null
            }.invoke()
            return domain
        }
        return null
    }

    // Falls back to the first site type when no type matches the brand
    private fun resolveSiteType() = SiteTypeDetail.values().find { it.value.equals(brand) }
            ?: SiteTypeDetail.values().first()
}
