/*
 * Maps each handler requirement flag to the alias used in JSON.
 */
package com.ixnerex.whitelabel.commons.domain.uri.handler

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonValue

/**
 * Requirements, serialized by their alias
 */
@Keep
enum class Requirement(@get:JsonValue val alias: String) {
  NOT_IN_WL_DOMAIN("notInWLDomain"),
  MUST_MATCH_PATH_AND_QUERY("mustMatchPathAndQuery"),
  MUST_SKIP_ALL_NAVIGATION("mustSkipAllNavigation");

  companion object {
    /**
     * Returns null for an unmatched alias; UriHandler's string constructor relies on this to drop
     * unknown entries through mapNotNull.
     */
    @JvmStatic
    @JsonCreator
    fun fromAlias(alias: String): Requirement? = values().firstOrNull { it.alias == alias }
  }
}
