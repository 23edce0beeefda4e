/*
 * Reads the device's last known location, reverse-geocodes it, and sends a mobile_geo tracking
 * event with coordinates, city, state, country and a resolved country code, leaving a breadcrumb
 * for each outcome. Location is requested only when coarse location permission is granted.
 * Geocoding and the country lookup run in a helper that reports its own errors and returns null. A
 * failure from the fused location task is not caught and propagates out of resolveLocation.
 */
package app.location

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.Location
import analytics.UpaTracker
import androidx.core.content.ContextCompat
import app.core2.BaseApplication
import app.core2.LocaleSettings
import app.support3.CountryResolver
import app.support3.TypedRemoteConfig
import com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters.countrySelector.domain.model.Country
import com.google.android.gms.location.LocationServices
import geolocation.LocationInfo
import java.util.Locale
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class MobileGeoLocator(environment: LocaleSettings) {

    /**
     * Taken from the application, so no activity context is held.
     */
    val context: Context = BaseApplication.instance.applicationContext

    suspend fun resolveLocation(referrer: String) {
        // Last known location, only when coarse location permission is granted
        val location: Location? = if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Bridges the fused client's task into the coroutine: success resumes with the
            // location, which may be null, and failure resumes by throwing.
            suspendCoroutine { continuation ->
                LocationServices.getFusedLocationProviderClient(context).lastLocation.addOnSuccessListener { location -> continuation.resume(location) }.addOnFailureListener { ex -> continuation.resumeWithException(ex) }
            }
        } else null

        if (location != null) {
            BaseApplication.instance.getSettings().exceptionTracker.trackBreadcrumb("MobileGeo - Last location found: ${location.latitude},${location.longitude}")

            val geodecoder = getDecodedLocation(location.latitude, location.longitude, Locale.getDefault(), context)
            if (geodecoder != null) {
                val codeCountry = geodecoder.countryCode
                val city = geodecoder.city

                // linkedMapOf keeps this insertion order in the tracked payload; countryName
                // carries the geocoded country code, not a name.
                val params: Map<String, Any?> = linkedMapOf(
                    "ip_latitude" to geodecoder.latitude,
                    "ip_longitude" to geodecoder.longitude,
                    "cityName" to city,
                    "countryName" to codeCountry,
                    "stateName" to geodecoder.state,
                    "referrer" to referrer,
                    "phone_country_code" to geodecoder.phoneCountryCode
                )
                // Sent only when geocoding produced a result; the map is supplied through a
                // lambda.
                UpaTracker.track("mobile_geo", null, { params }, true)

                BaseApplication.instance.getSettings().exceptionTracker.trackBreadcrumb("MobileGeo - Geodecoder found address: $codeCountry,$city")

            } else {
                BaseApplication.instance.getSettings().exceptionTracker.trackBreadcrumb("MobileGeo - Geodecoder null for location ${location.latitude},${location.longitude}")
            }

        } else {
            BaseApplication.instance.getSettings().exceptionTracker.trackBreadcrumb("MobileGeo - Last location no found")
        }
    }

    /**
     * Returns null when the geocoder finds no address or any step throws; errors are reported with
     * the caller tag and not rethrown.
     */
    private fun getDecodedLocation(latitude: Double, longitude: Double, locale: Locale, context: Context): LocationInfo? {
        var locationInfo: LocationInfo? = null

        val coder = Geocoder(context, locale)
        try {
            // Asks for at most one address and takes the first, so a null or empty result leaves
            // the result null.
            val address = coder.getFromLocation(latitude, longitude, 1)?.firstOrNull()

            if (address != null) {

                val countryList = TypedRemoteConfig.getObjectList(Country::class.java, "AND_COUNTRY_SELECTOR_LIST", true)

                // The first entry of the remote country list is the default, and the code resolved
                // with that default is kept only if it matches an entry ignoring case, taking that
                // entry's spelling. With list AR, BR, a resolved "br" gives "BR" and "MX" gives
                // "AR"; an empty list uses the code resolved with "US".
                val resultCode = when {
                    countryList.isNotEmpty() -> {
                        val defaultCountry = countryList.first().code
                        val selectedCountry = CountryResolver.resolveCountryCode(context, defaultCountry)
                        val matchedCountry = countryList.firstOrNull { country ->
                            country.code.equals(selectedCountry, ignoreCase = true)
                        }
                        matchedCountry?.code ?: defaultCountry
                    }
                    else -> CountryResolver.resolveCountryCode(context, "US")
                }
                // Coordinates are stored as strings; locality, country code and admin area come
                // straight from the address.
                locationInfo = LocationInfo(latitude.toString(), longitude.toString(), address.locality, address.countryCode, address.adminArea, resultCode)
            }

        } catch (e: Exception) {
            BaseApplication.instance.getSettings().exceptionTracker.trackException(e, caller = "MobileGeo Geodecoder")

        }
        return locationInfo
    }
}
