package com.ixnerex.whitelabel.auth.model

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/** Title and subtitle of the login screen for one context; either may be absent. */
@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
data class LoginTextsByContext(
    @JsonProperty("title") val title: String? = null,
    @JsonProperty("subtitle") val subtitle: String? = null,
)
