/*
 * Boarding pass segments paired with an epoch-millisecond timestamp that defaults to creation
 * time; Gson maps both fields to snake_case keys.
 */
package com.ixnerex.whitelabel.tripmode.flow.boardingPass.domain.service

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.util.Date

@Keep
data class BoardingPassData(
    @SerializedName("boarding_pass_segment")
    val boardingPassSegments: List<BoardingPassSegment>,
    @SerializedName("time_stamp")
    val lastTimeCalledLong: Long = Date().time
) {
    /**
     * Turns the stored milliseconds back into a Date.
     */
    fun lastTimeCalled(): Date = Date(lastTimeCalledLong)
}
