/*
 * Holds a flight's status as Gson maps it from JSON: a code, a description, last-updated text, a
 * status and a nested Delay, any of which may be null.
 */
package com.ixnerex.whitelabel.tripmode.flow.repository.flightstatus.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Status(
    @SerializedName("statusCode")
    val statusCode: String?,
    @SerializedName("statusDescription")
    val statusDescription: String?,
    @SerializedName("lastUpdatedText")
    val lastUpdatedText: String?,
    @SerializedName("status")
    val status: String?,
    @SerializedName("delay")
    val delay: Delay?
)
