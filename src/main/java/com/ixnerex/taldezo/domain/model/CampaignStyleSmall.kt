/*
 * Holds nullable text and background color strings, which Jackson binds from the same-named JSON
 * keys through the annotated constructor.
 */
package com.ixnerex.taldezo.domain.model

import androidx.annotation.Keep

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

@Keep
data class CampaignStyleSmall @JsonCreator constructor(
    @param:JsonProperty("textColor") val textColor: String?,
    @param:JsonProperty("backgroundColor") val backgroundColor: String?
)
