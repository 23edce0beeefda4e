package geolocation

/**
 * A geocoded last-known location as the mobile geo event reports it: the coordinates as text, the
 * address's city, country code and state, and the phone country code resolved for the site.
 */
data class LocationInfo(
    val latitude: String?,
    val longitude: String?,
    val city: String?,
    val countryCode: String?,
    val state: String?,
    val phoneCountryCode: String?,
)
