/*
 * Pairs scheduled and estimated-or-actual EstimatedTime values, both nullable.
 */
package com.ixnerex.whitelabel.tripmode.flow.repository.flightstatus.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * The JSON key estimatedActual fills the property estimatedCurrent.
 */
@Keep
data class Times(
    @SerializedName("estimatedActual")
    val estimatedCurrent: EstimatedTime?,
    @SerializedName("scheduled")
    val scheduled: EstimatedTime?
)
