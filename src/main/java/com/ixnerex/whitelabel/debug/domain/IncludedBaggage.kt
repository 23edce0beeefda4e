/*
 * Gson maps snake_case JSON keys onto these camelCase properties through SerializedName, and every
 * field is nullable, so a missing key leaves null.
 */
package com.ixnerex.whitelabel.debug.domain

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class IncludedBaggage (
    @SerializedName("checked_bags")
    val checkedBags: CheckedBags? = null,
    @SerializedName("carry_on")
    val carryOn: Boolean? = null,
    @SerializedName("personal_item")
    val personalItem: Boolean? = null,
    @SerializedName("passenger_type")
    val passengerType: String? = null
)
