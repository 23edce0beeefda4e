/*
 * Immutable state for the flight status screen, built with defaults into an empty, loading state
 * until segments and content arrive.
 */
package com.ixnerex.whitelabel.tripmode.flow.flightStatus.model

import androidx.annotation.Keep
import app.tripmode.flight.FlightStatusContentState
import app.tripmode.flight.LoadingFlightInfo
import com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo.model.Segment
import com.ixnerex.whitelabel.tripmode.v5.flightStatus.FlightStatusBottomSheetTMModel

/**
 * Keep stops code shrinking from removing or renaming this class and its members.
 */
@Keep
data class FlightStatusUiState(
    val segments: List<Segment> = emptyList(),
    val headerButtonShare: FlightStatusBottomSheetTMModel? = null,
    val initialSegmentIndex: Int = 0,
    val contentState: FlightStatusContentState = LoadingFlightInfo
)
