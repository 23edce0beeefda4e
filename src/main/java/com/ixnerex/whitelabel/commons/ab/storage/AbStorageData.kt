/*
 * Holds A/B values and a last-call time in milliseconds, which Gson maps to the named keys, with
 * value equality over both fields.
 */
package com.ixnerex.whitelabel.commons.ab.storage

import com.google.gson.annotations.SerializedName
import java.util.Date

class AbStorageData(
    @SerializedName("abValues") private val abValues: Map<String, String>?,
    @SerializedName("lastTimeCalled") private val lastTimeCalled: Long?
) {
    fun getAbValues() = abValues
    /**
     * Turns the stored milliseconds into a Date, or returns null when no time was saved.
     */
    fun getLastTimeCalled() = lastTimeCalled?.let { Date(it) }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AbStorageData) return false

        if (abValues != other.abValues) return false
        if (lastTimeCalled != other.lastTimeCalled) return false

        return true
    }

    override fun hashCode(): Int {
        // A null field hashes as 0, so equal objects with null fields get the same hash.
        var result = abValues?.hashCode() ?: 0
        result = 31 * result + (lastTimeCalled?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "AbStorageData(abValues=$abValues, lastTimeCalled=$lastTimeCalled)"
    }
}
