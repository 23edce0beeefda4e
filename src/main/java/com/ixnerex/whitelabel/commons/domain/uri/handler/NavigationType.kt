/*
 * Maps each navigation style to its JSON alias.
 */
package com.ixnerex.whitelabel.commons.domain.uri.handler

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonValue
import java.util.EnumSet

/**
 * Navigation types, serialized by their alias
 */
@Keep
enum class NavigationType(@get:JsonValue val alias: String) {
  DISPLAY_AS_ROOT("displayAsRoot"),
  PUSH_FROM_ROOT("pushFromRoot"),
  PUSH("push"),
  MODAL("modal");

  companion object {

    /**
     * Holds DISPLAY_AS_ROOT and MODAL only, so PUSH and PUSH_FROM_ROOT are the push styles left
     * outside it.
     */
    @JvmField
    val NON_PUSH_NAVIGATION_TYPES: EnumSet<NavigationType> = EnumSet.of(DISPLAY_AS_ROOT, MODAL)

    /**
     * Unknown or differently cased aliases yield null.
     */
    @JvmStatic
    @JsonCreator
    fun fromAlias(alias: String): NavigationType? = values().firstOrNull { it.alias == alias }
  }
}
