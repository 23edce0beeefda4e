/*
 * Carries a trip status string and a date, plus a travel history string that the constructor
 * cannot set. Equality and hashing use all three fields, while the string form shows only the two
 * strings.
 */
package com.ixnerex.whitelabel.commons.domain.userEnvironment.selbetec.model

import com.google.gson.annotations.SerializedName

import java.util.Date


class SelbetecStatus(
    @SerializedName("trip_status")
    val tripStatus: String?,
    @JvmField var date: Date?
) {
    /**
     * Declared outside the constructor with a null initializer, so it stays null unless a
     * reflective deserializer such as Gson writes the field.
     */
    @SerializedName("travel_history")
    val travelHistory: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SelbetecStatus) return false

        val status = other as SelbetecStatus?
        if (tripStatus != status!!.tripStatus) return false
        if (travelHistory != status.travelHistory) return false
        if (date != status.date) return false

        return true
    }

    /**
     * Null fields add 0, so a status with all three fields null hashes to 0, matching equals,
     * which also treats two nulls as equal.
     */
    override fun hashCode(): Int {
        var result = if (tripStatus != null) tripStatus.hashCode() else 0
        result = 31 * result + if (travelHistory != null) travelHistory.hashCode() else 0
        result = 31 * result + if (date != null) date!!.hashCode() else 0
        return result
    }

    /**
     * The date is left out, so two statuses that differ only by date print the same text.
     */
    override fun toString(): String {
        return "trip_status=$tripStatus, travel_history=$travelHistory"
    }
}
