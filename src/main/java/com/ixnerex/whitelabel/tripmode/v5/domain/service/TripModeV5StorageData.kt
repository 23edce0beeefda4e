/*
 * Stores the last TripModeV5Response and the time of that call in epoch milliseconds, both
 * nullable, under snake_case JSON keys.
 */
package com.ixnerex.whitelabel.tripmode.v5.domain.service

import androidx.annotation.Keep

import com.ixnerex.whitelabel.tripmode.v5.model.TripModeV5Response
import com.google.gson.annotations.SerializedName

import java.util.Date

@Keep
data class TripModeV5StorageData(
    @SerializedName("last_response") val lastResponse: TripModeV5Response?,
    @SerializedName("last_time_called_long") val lastTimeCalledLong: Long?
){
    /**
     * Wraps the stored milliseconds in a Date, or returns null when no time was saved.
     */
    fun lastTimeCalled(): Date? = lastTimeCalledLong?.let { Date(it) }
}
