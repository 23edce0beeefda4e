/*
 * Holds a location's latitude and longitude as strings; either may be null.
 */
package com.ixnerex.webkit.location.model

data class LocationDTO (
    val latitude: String? = null,
    val longitude: String? = null
)
