/*
 * Small Uri helpers for swapping the authority and matching paths.
 */
@file:JvmName("UriExt")
@file:JvmMultifileClass

package com.ixnerex.webkit.extensions

import android.net.Uri

/**
 * Returns an identical Uri with a different host.
 */
internal fun Uri.changeDomain(domain: String) = buildUpon().authority(domain).build()

fun Uri?.pathMatchesAny(regexes: List<Regex>?): Boolean {
    // A null Uri, list or path gives false; a regex must match the whole path.
    val isMatch = this != null && regexes != null && path?.let { uriPath -> regexes.any { it.matches(uriPath) } } ?: false
    return isMatch
}
