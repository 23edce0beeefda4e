/*
 * Keeps a time24 string and its timezone as raw text; neither is parsed or checked here.
 */
package com.ixnerex.whitelabel.tripmode.flow.repository.flightstatus.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class EstimatedTime(@SerializedName("time24") val time24: String?, @SerializedName("timezone") val timezone: String?)
