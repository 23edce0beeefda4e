/*
 * Pairs optional arrival and departure delays; a null side means that key was absent or null.
 */
package com.ixnerex.whitelabel.tripmode.flow.repository.flightstatus.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Delay(@SerializedName("arrival") val arrival: DelayTime?, @SerializedName("departure") val departure: DelayTime?)
