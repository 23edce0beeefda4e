/*
 * Component model with two optional TripModeItemModel entries read from "flight_status_item" and
 * "boarding_pass_item"; its parent receives "FlightStatusTMModel", which differs from the class
 * name.
 */
package com.ixnerex.whitelabel.tripmode.v5.flightStatus

import androidx.annotation.Keep

import com.ixnerex.whitelabel.tripmode.v5.model.TripModeComponentModel
import com.google.gson.annotations.SerializedName

@Keep
data class TripModeFlightStatusModel(
    @SerializedName("flight_status_item") val flightStatus: TripModeItemModel?,
    @SerializedName("boarding_pass_item") val boardingPass: TripModeItemModel?,
) : TripModeComponentModel("FlightStatusTMModel")
