/*
 * Reservation component of trip mode, pairing module-level title, actions and driver with the row
 * list that Gson reads from the reservation_items key.
 */
package com.ixnerex.whitelabel.tripmode.v5.model

import androidx.annotation.Keep

import com.ixnerex.whitelabel.uicommon.actions.core.action.Action
import com.ixnerex.whitelabel.uicommon.domain.Driver
import com.google.gson.annotations.SerializedName

/**
 * The type tag passed to TripModeComponentModel is the string ReservationStatusTMModel, not this
 * class's name.
 */
@Keep
data class ReservationModuleTMModel(
    @SerializedName("title") val title: String?,
    @SerializedName("subtitle") val subTitle: String?,
    val actions: List<Action>?,
    @SerializedName("reservation_items") val reservationItems: List<ReservationItemModel>?,
    val driver: Driver?
) : TripModeComponentModel("ReservationStatusTMModel")
