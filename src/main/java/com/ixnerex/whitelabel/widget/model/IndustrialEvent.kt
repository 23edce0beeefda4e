/*
 * Describes an event with a link, two image sizes, and start and end dates kept as raw strings,
 * which the two getters parse on demand.
 */
package com.ixnerex.whitelabel.widget.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

@Keep
data class IndustrialEvent(
    @SerializedName("url")
    val url: String?,

    @SerializedName("img_small")
    val smallImage: String?,

    @SerializedName("img_medium")
    val mediumImage: String?,

    @SerializedName("start_date")
    val startDate: String?,

    @SerializedName("end_date")
    val endDate: String?
) {
    fun getEndDateInDate(): Date? {
        return try {
            endDate?.let { dateFormat.parse(it) }
        } catch (e: ParseException) {
            null
        }
    }

    fun getStartDateInDate(): Date? {
        return try {
            startDate?.let { dateFormat.parse(it) }
        } catch (e: ParseException) {
            null
        }
    }

    companion object {
        /**
         * Uses the device default time zone and locale; text that does not match the pattern
         * raises a ParseException, which both getters turn into null.
         */
        private val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm")
    }
}
