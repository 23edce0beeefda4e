/*
 * Pairs a widget response with a millisecond timestamp, both mapped by Gson; lastTimeCalled wraps
 * the timestamp as a Date or returns null.
 */
package com.ixnerex.whitelabel.widget.cache

import androidx.annotation.Keep

import com.ixnerex.whitelabel.widget.model.WidgetResponse
import com.google.gson.annotations.SerializedName

import java.util.Date

@Keep
data class WidgetCacheData(
    @SerializedName("data")
    val data: WidgetResponse?,

    @SerializedName("time_stamp")
    val lastTimeCalledLong: Long?
) {
    fun lastTimeCalled(): Date? = lastTimeCalledLong?.let { Date(it) }
}
