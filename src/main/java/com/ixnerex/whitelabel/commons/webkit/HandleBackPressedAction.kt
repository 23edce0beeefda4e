/*
 * Runs the activity's back navigation later, from the web view's message queue, not on the calling
 * stack.
 */
package com.ixnerex.whitelabel.commons.webkit

internal class HandleBackPressedAction(private val fragment: WebViewFragment) : () -> Unit {
    override fun invoke() {
        fragment.webView.post { handleBackPressed(fragment) }
    }

    private companion object {
        fun handleBackPressed(fragment: WebViewFragment) {
            // Nothing happens when the fragment is detached, because activity is then null.
            fragment.activity?.onBackPressed()
        }
    }
}
