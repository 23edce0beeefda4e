/*
 * Holds one passenger as parsed by Gson; every field is nullable and defaults to null, so missing
 * JSON keys stay null.
 */
package com.ixnerex.whitelabel.debug.domain

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * The birthdate and birth_date keys fill two separate properties, and neither one fills the other.
 */
@Keep
data class Passenger(
    val gender: String? = null,
    val type: String? = null,
    val birthdate: String? = null,
    @SerializedName("birth_date") val birthDate: String? = null,
    val nationality: String? = null,
    @SerializedName("shopping_passenger_type") val shoppingPassengerType: String? = null,
    val tickets: List<Ticket>? = null,
    @SerializedName("passenger_index") val passengerIndex: Int? = null
)
