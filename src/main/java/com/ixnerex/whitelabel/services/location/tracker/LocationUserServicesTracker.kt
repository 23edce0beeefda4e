/*
 * Looks up the device's last known location, reverse-geocodes it into a MobileGeoExtraData and
 * hands that to LocationUserTracker, leaving a breadcrumb on the app exception tracker at each
 * outcome. trackMobileGeoIfAvailable drives the flow and locationNameFromLatLng does the
 * geocoding, so an event is tracked only when both a location and an address are found.
 */
package com.ixnerex.whitelabel.services.location.tracker

import android.content.Context
import android.location.Address
import android.location.Geocoder

import com.ixnerex.whitelabel.commons.domain.AbstractAppEnvironment
import app.core2.BaseApplication
import com.ixnerex.whitelabel.commons.location.LocationManager
import com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters.countrySelector.domain.CountryDetector
import com.ixnerex.whitelabel.upa.tracker.geo.MobileGeoExtraData

import java.util.Locale

class LocationUserServicesTracker(val context: Context = BaseApplication.instance.applicationContext,
                                  val environment: AbstractAppEnvironment) {

    suspend fun trackMobileGeoIfAvailable(referrer: String) {
        // The elvis fallback fires when getLastLocation yields null, since run is then skipped;
        // inside run, latitude and longitude are the location's own properties.
        LocationManager(context).getLastLocation()?.run {
            BaseApplication.instance.settings.exceptionTracker
                .trackBreadcrumb("MobileGeo - Last location found: $latitude,$longitude")

            val locationName = locationNameFromLatLng(context, latitude, longitude)

            if (locationName != null) {


                LocationUserTracker.logEvent(locationName, referrer)

                BaseApplication.instance.settings.exceptionTracker
                    .trackBreadcrumb("MobileGeo - Geodecoder found address: ${locationName.countryName},${locationName.cityName}")

            } else {
                BaseApplication.instance.settings.exceptionTracker
                    .trackBreadcrumb("MobileGeo - Geodecoder null for location $latitude,$longitude")
            }

        } ?: BaseApplication.instance.settings.exceptionTracker
            .trackBreadcrumb("MobileGeo - Last location no found")
    }

    private fun locationNameFromLatLng(context: Context, latitude: Double, longitude: Double): MobileGeoExtraData? {
        val locale = Locale.getDefault()
        val geocoder = Geocoder(context, locale)
        var mobileGeoData: MobileGeoExtraData? = null
        val countryDetector = CountryDetector(context)

        try {
            // Asks for at most one address; an exception from the geocoder is caught below and
            // logged as a warning, and the method returns null, as it does when the list is null
            // or empty.
            val list: List<Address>? = geocoder.getFromLocation(latitude, longitude, 1)

            list?.let { addresses ->
                addresses.firstOrNull()?.let {
                    // Coordinates are stored as strings, so 40.4 becomes "40.4"; a null
                    // environment country code is passed as an empty string, and a null detected
                    // country is stored as an empty string.
                    mobileGeoData = MobileGeoExtraData(latitude.toString(), longitude.toString(),
                        it.locality, it.countryName, it.adminArea, countryDetector.getDetectedCountry(environment.countryCode ?: "") ?: "")
                }
            }

        } catch (exception: Exception) {
            BaseApplication.instance.settings.exceptionTracker
                .logWarningException("MobileGeo Geodecoder", exception)
        }
        return mobileGeoData
    }

}
