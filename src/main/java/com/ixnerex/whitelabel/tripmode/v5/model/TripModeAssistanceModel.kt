/*
 * Assistance component wrapping one optional TripModeItemModel, with the type tag
 * AssistanceTMModel.
 */
package com.ixnerex.whitelabel.tripmode.v5.model

import androidx.annotation.Keep

import com.ixnerex.whitelabel.tripmode.v5.flightStatus.TripModeItemModel

@Keep
data class TripModeAssistanceModel(
    val assistanceItem: TripModeItemModel?
) : TripModeComponentModel("AssistanceTMModel")
