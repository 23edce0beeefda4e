/*
 * Describes an intermediate stop parsed by Gson: its Location, how many minutes it lasts, and its
 * local and GMT landing times kept as raw strings.
 */
package com.ixnerex.whitelabel.debug.domain

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Stop(
        val location: Location? = null,
        @SerializedName("duration_minutes")
        val durationMinutes: Int? = null,
        @SerializedName("landing_date_time")
        val landingDateTime: String? = null,
        @SerializedName("gmt_landing_date_time")
        val gmtLandingDateTime: String? = null,
        val timezone: String? = null
)
