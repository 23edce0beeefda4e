/*
 * Turns a string key into display text through two separate lookups.
 */
package com.ixnerex.whitelabel.auth.api.config

interface StringAuthResolver {
    fun resolveLocale(key: String): String
    fun contentManagerLocalizeResolver(key: String): String
}
