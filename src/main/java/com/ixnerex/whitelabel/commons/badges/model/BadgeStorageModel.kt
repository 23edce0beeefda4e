/*
 * Stores a view id, a badge id, a Long date and a country code, all non-null, under the given Gson
 * keys.
 */
package com.ixnerex.whitelabel.commons.badges.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class BadgeStorageModel(
    @SerializedName("viewId") val viewId: String,
    @SerializedName("badgeId") val badgeId: String,
    @SerializedName("date") val date: Long,
    @SerializedName("countryCode") val countryCode: String
) {
    /**
     * Folds all four fields into the hash with the multiplier 31 in declaration order, so it
     * agrees with the generated equals, which compares the same fields.
     */
    override fun hashCode(): Int {
        var result = viewId.hashCode()
        result = 31 * result + badgeId.hashCode()
        result = 31 * result + date.hashCode()
        result = 31 * result + countryCode.hashCode()
        return result
    }
}
