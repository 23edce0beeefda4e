package com.ixnerex.whitelabel.commons.webkit

/**
 * A screen that can move back inside its own content, e.g. a WebView's history.
 */
interface Backwardable {
    /**
     * Returns to the first page of the content; false when it was already there or could not go.
     */
    fun goBackToInitialPage(): Boolean
}
