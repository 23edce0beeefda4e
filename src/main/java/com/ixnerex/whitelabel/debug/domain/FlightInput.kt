/*
 * Groups six required string fields, including limit and offset stored as text, with an optional
 * country.
 */
package com.ixnerex.whitelabel.debug.domain

import androidx.annotation.Keep

@Keep
data class FlightInput(
    val productType: String,
    val status: String,
    val limit: String,
    val fromDepartureDateTime: String,
    val toDepartureDateTime: String,
    val offset: String,
    val country: String? = null,
)
