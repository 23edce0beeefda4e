/*
 * Holds the trip-mode home payload: an optional header, a home screen, a list of content screens
 * and refresh actions, all of them nullable.
 */
package com.ixnerex.whitelabel.tripmode.flow

import androidx.annotation.Keep
import com.ixnerex.whitelabel.tripmode.flow.model.TripModeHeader
import com.ixnerex.whitelabel.uicommon.actions.core.action.Action
import com.ixnerex.whitelabel.uicommon.component.section.model.DespegarScreen

@Keep
data class TmHomeDto(
    val header: TripModeHeader?,
    val homeView: DespegarScreen?,
    val contentView: List<DespegarScreen>?,
    val refreshActions: List<Action>?
)
