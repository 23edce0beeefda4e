/*
 * Wraps a nullable map of string keys to string A/B values.
 */
package com.ixnerex.whitelabel.commons.ab.service

import androidx.annotation.Keep

@Keep
data class ABTestResponse (
    val abs: Map<String, String>?
)
