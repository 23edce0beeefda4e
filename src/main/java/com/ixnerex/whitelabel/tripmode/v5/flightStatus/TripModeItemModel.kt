/*
 * Item with a nullable id, title, plural title, image string, Driver and Action list. Only
 * titlePlural needs @SerializedName, because its JSON key "title_plural" differs from the property
 * name.
 */
package com.ixnerex.whitelabel.tripmode.v5.flightStatus

import androidx.annotation.Keep

import com.ixnerex.whitelabel.uicommon.actions.core.action.Action
import com.ixnerex.whitelabel.uicommon.domain.Driver
import com.google.gson.annotations.SerializedName

@Keep
data class TripModeItemModel(
    val id: String?,
    val title: String?,
    @SerializedName("title_plural") val titlePlural: String?,
    val img: String?,
    val driver: Driver?,
    val actions: List<Action>?
)
