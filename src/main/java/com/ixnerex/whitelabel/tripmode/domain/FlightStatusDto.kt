/*
 * Pairs an optional flight status model with an optional fallback link.
 */
package com.ixnerex.whitelabel.tripmode.domain

import android.net.Uri
import androidx.annotation.Keep
import com.ixnerex.whitelabel.tripmode.flow.repository.flightstatus.model.FlightStatusModel

@Keep
data class FlightStatusDto(
    val model: FlightStatusModel?,
    val fallbackUri: Uri?
)
