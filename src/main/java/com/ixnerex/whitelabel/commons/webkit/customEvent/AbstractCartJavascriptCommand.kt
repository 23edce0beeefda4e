package com.ixnerex.whitelabel.commons.webkit.customEvent

import com.ixnerex.webkit.javascript.JavascriptCommand
import com.ixnerex.whitelabel.commons.webkit.cart.CartRepository

/**
 * Base of the cart events sent by the pages: the item count goes to [CartRepository], whose state
 * the toolbars and the home collect.
 */
abstract class AbstractCartJavascriptCommand : JavascriptCommand {

    protected fun pushEvent(itemsInCart: Int) {
        CartRepository.setItems(itemsInCart)
    }
}
