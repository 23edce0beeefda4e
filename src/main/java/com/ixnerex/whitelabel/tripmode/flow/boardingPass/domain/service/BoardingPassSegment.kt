/*
 * One segment and its boarding passes; the list is read from "boarding_pass" and defaults to
 * empty.
 */
package com.ixnerex.whitelabel.tripmode.flow.boardingPass.domain.service

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class BoardingPassSegment(
    val segment: String?,
    @SerializedName("boarding_pass")
    val boardingPasses: List<BoardingPass> = emptyList()
) {
}
