/*
 * Screens implement it to show or hide their bottom bar.
 */
package com.ixnerex.whitelabel.commons.webkit.customEvent

interface BottomBarVisibilityHandler {
    fun updateBottomBarVisibility(visible: Boolean)
}
