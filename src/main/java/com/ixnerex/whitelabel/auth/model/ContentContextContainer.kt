package com.ixnerex.whitelabel.auth.model

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/** The login config's "contexts": texts by context key, and the default used when none matches. */
@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
data class ContentContextContainer(
    @JsonProperty("default_context") val defaultContext: LoginTextsByContext = LoginTextsByContext(),
    @JsonProperty("contexts_content") val contextsContent: Map<String, ContentContext>? = null,
)
