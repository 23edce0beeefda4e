/*
 * Holds minutes as a non-null Int, so a missing value reads 0.
 */
package com.ixnerex.whitelabel.tripmode.flow.repository.flightstatus.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class DelayTime(@SerializedName("minutes") val minutes: Int)
