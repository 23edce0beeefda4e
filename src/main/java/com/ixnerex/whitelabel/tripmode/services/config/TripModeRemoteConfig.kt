/*
 * Holds trip mode settings that Gson fills from the JSON keys named in each @SerializedName. Every
 * field is nullable and stays null when its key is missing. Private fields and private setters
 * mean outside code can only read these values. validate() performs no checks. equals, hashCode
 * and toString are written by hand over all five fields.
 */
package com.ixnerex.whitelabel.tripmode.services.config

import com.google.gson.annotations.SerializedName

import app.core2.Validatable

class TripModeRemoteConfig : Validatable {

    /**
     * Private with no getter, like isActiveSelbetecStatusValidation, so within this class it is
     * read only by equals, hashCode and toString.
     */
    @SerializedName("selbetecStatusForApiCall")
    private var enabledSelbetecStatesForTripMode: List<String>? = null

    @SerializedName("apiTimerInMinutes")
    var apiTimerInMinutes: Int? = null
        private set

    @SerializedName("apiBackgroundTimerInHours")
    var apiBackgroundTimerInHours: Int? = null
        private set

    @SerializedName("endDatePlusDays")
    var endDatePlusDays: Int? = null
        private set

    @SerializedName("isActiveSelbetecStatusValidation")
    private var isActiveSelbetecStatusValidation: Boolean? = null

    override fun validate() {
        //NOOP
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TripModeRemoteConfig) return false

        // List != compares elements in order, so two lists with the same strings in the same order
        // count as equal.
        if (enabledSelbetecStatesForTripMode != other.enabledSelbetecStatesForTripMode) return false
        if (apiTimerInMinutes != other.apiTimerInMinutes) return false
        if (apiBackgroundTimerInHours != other.apiBackgroundTimerInHours) return false
        if (endDatePlusDays != other.endDatePlusDays) return false
        if (isActiveSelbetecStatusValidation != other.isActiveSelbetecStatusValidation) return false

        return true
    }

    override fun hashCode(): Int {
        // Standard 31-multiplier hash where a null field adds 0, so a config with all fields null
        // hashes to 0.
        var result = enabledSelbetecStatesForTripMode?.hashCode() ?: 0
        result = 31 * result + (apiTimerInMinutes?.hashCode() ?: 0)
        result = 31 * result + (apiBackgroundTimerInHours?.hashCode() ?: 0)
        result = 31 * result + (endDatePlusDays?.hashCode() ?: 0)
        result = 31 * result + (isActiveSelbetecStatusValidation?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "TripModeRemoteConfig(enabledSelbetecStatesForTripMode=$enabledSelbetecStatesForTripMode, apiTimerInMinutes=$apiTimerInMinutes, apiBackgroundTimerInHours=$apiBackgroundTimerInHours, endDatePlusDays=$endDatePlusDays, isActiveSelbetecStatusValidation=$isActiveSelbetecStatusValidation)"
    }
}
