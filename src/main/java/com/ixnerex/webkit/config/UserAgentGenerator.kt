/*
 * Supplies the user agent string, built on each call without arguments.
 */
package com.ixnerex.webkit.config

interface UserAgentGenerator {
    fun buildUserAgent(): String
}
