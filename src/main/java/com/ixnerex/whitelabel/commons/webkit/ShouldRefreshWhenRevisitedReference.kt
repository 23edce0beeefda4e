/*
 * Defers to the fragment's shouldRefreshWhenRevisited, evaluated fresh on every invocation.
 */
package com.ixnerex.whitelabel.commons.webkit

internal class ShouldRefreshWhenRevisitedReference(private val receiver: WebViewFragment) : () -> Boolean {
    override fun invoke(): Boolean = receiver.shouldRefreshWhenRevisited()
}
