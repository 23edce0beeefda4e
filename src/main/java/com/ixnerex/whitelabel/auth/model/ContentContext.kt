package com.ixnerex.whitelabel.auth.model

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/** Login texts of one context (my trips, account, ...): its default, and texts by condition name. */
@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
data class ContentContext(
    @JsonProperty("default_context") val defaultContext: LoginTextsByContext = LoginTextsByContext(),
    @JsonProperty("conditions") val conditions: Map<String, LoginTextsByContext>? = null,
)
