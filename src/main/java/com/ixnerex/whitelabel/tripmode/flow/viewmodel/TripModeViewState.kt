package com.ixnerex.whitelabel.tripmode.flow.viewmodel

import com.ixnerex.whitelabel.tripmode.flow.TmHomeDto

/** What the trip mode home shows. */
sealed class TripModeViewState {
    /** The trip mode home content to render. */
    data class LoadTmHomeDto(val tmHomeDto: TmHomeDto) : TripModeViewState()
}
