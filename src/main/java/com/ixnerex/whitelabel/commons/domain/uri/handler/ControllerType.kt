/*
 * Maps each controller kind to the alias Jackson reads and writes.
 */
package com.ixnerex.whitelabel.commons.domain.uri.handler

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonValue

/**
 * Controller types, serialized by their alias
 */
@Keep
enum class ControllerType(@get:JsonValue val alias: String) {
  NATIVE("native"),
  WEBVIEW("webview"),
  EXTERNAL("external"),
  IN_APP_BROWSER("inAppBrowser");

  companion object {
    /**
     * Exact, case-sensitive alias match; an unknown value such as "Webview" yields null instead of
     * throwing.
     */
    @JvmStatic
    @JsonCreator
    fun fromAlias(alias: String): ControllerType? = values().firstOrNull { it.alias == alias }
  }
}
