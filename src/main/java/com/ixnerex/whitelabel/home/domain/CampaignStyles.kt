package com.ixnerex.whitelabel.home.domain

import androidx.annotation.Keep

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.ixnerex.taldezo.domain.model.CampaignStyleMedium
import com.ixnerex.taldezo.domain.model.CampaignStyleSmall

import app.core2.Validatable

import exceptions.ValidationException

/**
 * The remote config "AND_INAPP_CONFIG": in-app message styles and the delay, in seconds after the
 * app opens, before the first in-app message check.
 */
@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
data class CampaignStyles(
    @JsonProperty("small") val small: CampaignStyleSmall? = null,
    @JsonProperty("medium") val medium: CampaignStyleMedium? = null,
    @JsonProperty("isEnabled") val isEnabled: Boolean? = null,
    @JsonProperty("timeSinceOpenApp") val timeSinceOpenApp: Long? = null,
) : Validatable {

    /** The styles as the in-app message module takes them. */
    fun wrapperModuleInAppMessageStyles(): com.ixnerex.taldezo.domain.model.CampaignStyles =
        com.ixnerex.taldezo.domain.model.CampaignStyles(small, medium, isEnabled)

    override fun validate() {
        // The delay feeds Timer.schedule, which rejects a negative delay.
        if (timeSinceOpenApp != null && timeSinceOpenApp < 0) {
            throw ValidationException("Negative timeSinceOpenApp")
        }
    }
}
