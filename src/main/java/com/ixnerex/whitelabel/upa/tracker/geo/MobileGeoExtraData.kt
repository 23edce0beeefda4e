/*
 * Bundles location and phone-country details as plain strings, with data-class equality and copy.
 */
package com.ixnerex.whitelabel.upa.tracker.geo

data class MobileGeoExtraData(
    val latitude: String,
    val longitude: String,
    val cityName: String,
    val countryName: String,
    val stateName: String,
    val phoneCountryCode: String
)
