/*
 * Holds one nullable color string, which Jackson fills from the JSON key progressColor through the
 * annotated constructor.
 */
package com.ixnerex.taldezo.domain.model

import androidx.annotation.Keep

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

@Keep
data class CampaignStyleMedium @JsonCreator constructor(
    @param:JsonProperty("progressColor") val progressColor: String?
)
