/*
 * Screens implement it to show or hide their toolbar.
 */
package com.ixnerex.whitelabel.commons.webkit.customEvent

interface ToolbarVisibilityHandler {
    fun updateToolBarVisibility(visible: Boolean)
}
