/*
 * Item with a nullable id, image string and Action list, read from JSON keys that match the
 * property names.
 */
package com.ixnerex.whitelabel.tripmode.v5.flightStatus

import androidx.annotation.Keep

import com.ixnerex.whitelabel.uicommon.actions.core.action.Action

@Keep
data class TripModeItemShareModel(
    val id: String?,
    val img : String?,
    val actions: List<Action>?
)
