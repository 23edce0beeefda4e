/*
 * Component model holding one optional TripModeItemShareModel read from "share_item"; passes the
 * fixed string "FlightStatusBottomSheetTMModel" to its TripModeComponentModel parent.
 */
package com.ixnerex.whitelabel.tripmode.v5.flightStatus

import androidx.annotation.Keep

import com.ixnerex.whitelabel.tripmode.v5.model.TripModeComponentModel
import com.google.gson.annotations.SerializedName

@Keep
data class FlightStatusBottomSheetTMModel(
    @SerializedName("share_item") val share: TripModeItemShareModel?
): TripModeComponentModel("FlightStatusBottomSheetTMModel")
