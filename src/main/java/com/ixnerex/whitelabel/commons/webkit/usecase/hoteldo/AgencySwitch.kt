package com.ixnerex.whitelabel.commons.webkit.usecase.hoteldo

import app.core2.BaseApplication
import java.util.Locale

/**
 * Custom Agency Switch for DO site
 */
object AgencySwitch {

    private const val SCHEMA_HTTP = "http://"
    private const val SCHEMA_HTTPS = "https://"
    private const val DOMAIN_HOTEL_DO = "es-hoteldo"

    /**
     * @param url URL string to apply alternate URI scheme to
     * @return Hoteldo string or agency string, possibly empty
     */
    fun agencyURLSwitch(url: String): String {
        BaseApplication.instance.settings.run {
            // 7 is the site id of the HotelDo site
            if (siteConfig.siteType == 7) {
                return siteConfig.languageCode?.lowercase()?.let {
                    url?.replace(DOMAIN_HOTEL_DO, "$it-hoteldo")?.replace(SCHEMA_HTTP,SCHEMA_HTTPS)
                } ?: detectLocaleLanguage()?.lowercase()?.let {
                    url?.replace(DOMAIN_HOTEL_DO, "$it-hoteldo")?.replace(SCHEMA_HTTP,SCHEMA_HTTPS)
                } ?: url
            }
        }

        // On every other site the URL is returned unchanged.
        return url
    }

    private fun detectLocaleLanguage(): String? {
        val locale: Locale = Locale.getDefault()
        return locale.language
    }

}
