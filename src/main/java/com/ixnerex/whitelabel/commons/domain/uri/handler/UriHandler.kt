/*
 * Describes one URI handling rule read by Jackson: a regex plus the controller, navigation style,
 * target ids, title and activation limits tied to it. JSON strings enter through the secondary
 * constructor, which turns them into Regex and enum values before delegating to the primary
 * constructor, and the three requirement flags are then derived from the resulting list.
 */
package com.ixnerex.whitelabel.commons.domain.uri.handler

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import app.core2.Validatable

@Keep
data class UriHandler(
        @JsonProperty("regex") val regex: Regex?,
        @JsonProperty("controllerType") val controllerType: ControllerType?,
        @JsonProperty("navigationType") val navigationType: NavigationType?,
        @JsonProperty("tabId") val tabId: String?,
        @JsonProperty("nativeId") val nativeId: String?,
        @JsonProperty("customWebviewId") val customWebviewId: String?,
        @JsonProperty("navigationTitle") val navigationTitle: String?,
        @JsonProperty("onlyActiveCountries") val onlyActiveCountries: String?,
        @JsonProperty("onlyActiveSinceBuildNumber") val onlyActiveSinceBuildNumber: Int?,
        @JsonProperty("requirements") val requirements: List<Requirement>?
) : Validatable {

  /**
   * Property initializers run after the primary constructor has stored requirements, so these
   * flags see the parsed list; declared in the body, they are not compared by equals or hashCode
   * but are recomputed on copy.
   */
  val notInWLDomain: Boolean = hasRequirement(Requirement.NOT_IN_WL_DOMAIN)

  val mustMatchPathAndQuery: Boolean = hasRequirement(Requirement.MUST_MATCH_PATH_AND_QUERY)

  val mustSkipAllNavigation: Boolean = hasRequirement(Requirement.MUST_SKIP_ALL_NAVIGATION)

  /**
   * A blank regex becomes null and unknown controller or navigation aliases become null, while
   * unknown requirement strings are dropped, e.g. ["push", "notInWLDomain"] gives
   * [NOT_IN_WL_DOMAIN]. A malformed non-blank pattern makes Regex throw.
   */
  @JsonCreator
  constructor(
          @JsonProperty("regex") regex: String?,
          @JsonProperty("controllerType") controllerType: String?,
          @JsonProperty("navigationType") navigationType: String?,
          @JsonProperty("tabId") tabId: String?,
          @JsonProperty("nativeId") nativeId: String?,
          @JsonProperty("customWebviewId") customWebviewId: String?,
          @JsonProperty("navigationTitle") navigationTitle: String?,
          @JsonProperty("onlyActiveCountries") onlyActiveCountries: String?,
          @JsonProperty("onlyActiveSinceBuildNumber") onlyActiveSinceBuildNumber: Int?,
          @JsonProperty("requirements") requirements: List<String>?
  ) : this(
          regex = regex
                  ?.takeIf { !it.isBlank() }
                  ?.let { Regex(it) },
          controllerType = controllerType?.let { ControllerType.fromAlias(it) },
          navigationType = navigationType?.let { NavigationType.fromAlias(it) },
          tabId = tabId,
          nativeId = nativeId,
          customWebviewId = customWebviewId,
          navigationTitle = navigationTitle,
          onlyActiveCountries = onlyActiveCountries,
          onlyActiveSinceBuildNumber = onlyActiveSinceBuildNumber,
          requirements = requirements?.mapNotNull { Requirement.fromAlias(it) }
  )


  override fun validate() {}

  /**
   * A null list counts as having no requirements.
   */
  private fun hasRequirement(requirement: Requirement): Boolean = requirements?.contains(requirement) ?: false
}
