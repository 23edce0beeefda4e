package app.agency

import app.core2.BaseApplication
import app.core2.LocaleSettings

import app.analytics.SitePreferencesProvider

import android.util.Log

import app.cookies.CookieDomains

import java.util.Locale

class SiteRepository(private val siteSharedPreferences: SitePreferencesProvider,
                     countryCode: String?,
                     languageCode: String?) : LocaleSettings(countryCode, languageCode) {

    val brand: String = "despegar"
    val siteId: String = "1:despegar"

    /** Numeric site type; 7 is the agency site, which keeps the device locale. */
    val siteType: Int get() = resolveSiteType().id

    /** The onboarding step the user reached on this site, as the onboarding stored it. */
    fun getOnboardingState(): Int = siteSharedPreferences.sharedPreferences.getInt("onboarding_state", 0)

    /**
     * Only the agency site type returns the stored agency id, which is logged; every other type
     * yields null.
     */
    override val platform: String? get() {
        val siteType = resolveSiteType()
        when(siteType) {
            SiteTypeDetail.AGENCY->return siteSharedPreferences.sharedPreferences.getString("agency_id_key", null).also{ Log.d("AgencyRepository", " getAgencyId: $it") }
            else -> {}
        }
        return null
    }

    /**
     * One entry per known country, taken from the country table.
     */
    override val supportedLocales: List<String> get() = CookieDomains.countries.map { it.countryDomain }

    override val domain: String? get() {
        // A null country code yields a null domain.
        countryCode?.let { countryCode->
            val domain = CookieDomains.countriesByCode[countryCode.uppercase(Locale.ROOT)]?.countryDomain ?: {
                if (isProduction) {
                    BaseApplication.instance.getSettings().exceptionTracker.trackException(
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
