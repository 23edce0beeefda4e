/*
 * Lists the conditions a campaign may set; Jackson serializes each by its string.
 */
package com.ixnerex.taldezo.domain.model

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonValue

@Keep
enum class CampaignInAppCondition(@get:JsonValue val condition: String) {
    NOTIFICATIONS_STATUS("NOTIFICATIONS_STATUS"),
    FIRST_OPEN_APP("FIRST_OPEN_APP"),
    ALLOW_TRACKING_ENABLED("ALLOW_TRACKING_ENABLED"),
    IS_LOGGED_IN("IS_LOGGED_IN"),
    LOCATION_ENABLE("LOCATION_ENABLE");

    companion object {
        /**
         * Returns null for an unknown or null value, matching strings exactly.
         */
        fun fromValue(value: String?): CampaignInAppCondition? {
            return values().find { it.condition == value }
        }
    }
}
