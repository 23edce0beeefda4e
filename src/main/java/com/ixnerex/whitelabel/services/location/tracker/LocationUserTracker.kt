/*
 * Turns a MobileGeoExtraData plus a referrer into a flat string map and passes it to the
 * application's mobileGeoTracker.
 */
package com.ixnerex.whitelabel.services.location.tracker

import app.core2.BaseApplication
import com.ixnerex.whitelabel.upa.tracker.geo.MobileGeoExtraData

object LocationUserTracker {

    private const val REFERRER = "referrer"
    private const val LATITUDE = "ip_latitude"
    private const val LOGITUDE = "ip_longitude"
    private const val CITY_NAME = "cityName"
    private const val COUNTRY_NAME = "countryName"
    private const val STATE_NAME = "stateName"
    private const val PHONE_COUNTRY_CODE = "phone_country_code"

    /**
     * Each call builds a fresh map through buildExtras, and the caller gets back whatever track
     * returns.
     */
    fun logEvent(data: MobileGeoExtraData, referrer: String) = BaseApplication.instance.settings.
                                                    mobileGeoTracker.track(buildExtras(data, referrer))

    private fun buildExtras(extras: MobileGeoExtraData, referrer: String): Map<String, String> {
        // Seven entries, one per key constant; the referrer is the only value not taken from
        // extras.
        return mutableMapOf(
            LATITUDE to extras.latitude,
            LOGITUDE to extras.longitude,
            CITY_NAME to extras.cityName,
            COUNTRY_NAME to extras.countryName,
            STATE_NAME to extras.stateName,
            REFERRER to referrer,
            PHONE_COUNTRY_CODE to extras.phoneCountryCode
        )
    }
}
