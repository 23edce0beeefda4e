/*
 * One reservation row in trip mode, holding display text, an image reference, its actions and an
 * optional driver, all of which may be null.
 */
package com.ixnerex.whitelabel.tripmode.v5.model

import androidx.annotation.Keep

import com.ixnerex.whitelabel.uicommon.actions.core.action.Action
import com.ixnerex.whitelabel.uicommon.domain.Driver

@Keep
data class ReservationItemModel(
    val title: String?,
    val img: String?,
    val subTitle: String?,
    val actions: List<Action>?,
    val driver: Driver?
)
