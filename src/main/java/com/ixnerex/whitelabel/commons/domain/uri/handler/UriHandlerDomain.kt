/*
 * Holds a domain pattern string read from JSON and rejects it when blank.
 */
package com.ixnerex.whitelabel.commons.domain.uri.handler

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonProperty
import app.core2.Validatable
import exceptions.ValidationException

@Keep
data class UriHandlerDomain(
                 @JsonProperty("regexDomain") val regexDomain: String
) : Validatable {

  override fun validate() {
    // Whitespace-only strings also fail; the pattern is not compiled here, so a malformed regex
    // passes.
    if(regexDomain.isBlank()) throw ValidationException("Invalid domain blank regex")
  }
}
