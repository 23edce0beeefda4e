/*
 * Carries the flightDuration JSON value as nullable, unparsed text; @Keep stops shrinking from
 * removing it.
 */
package com.ixnerex.whitelabel.tripmode.flow.repository.flightstatus.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AdditionalFlightInfo(@SerializedName("flightDuration") val flightDuration: String?)
