/*
 * Wraps the fragment's share method as a no-argument function object.
 */
package com.ixnerex.whitelabel.commons.webkit

internal class ShareCommand(private val fragment: WebViewFragment) : () -> Unit {
    override fun invoke() = fragment.share()
}
