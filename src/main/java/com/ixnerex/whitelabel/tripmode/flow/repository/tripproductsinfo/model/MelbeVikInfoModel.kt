/*
 * Root of the trip products info JSON, with flights_info_list parsed into FlightInfo entries and
 * left null when the key is missing.
 */
package com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class MelbeVikInfoModel(
    @SerializedName("flights_info_list") val flightsInfoList: List<FlightInfo>?,
)
