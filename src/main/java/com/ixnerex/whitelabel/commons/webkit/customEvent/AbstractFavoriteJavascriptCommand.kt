package com.ixnerex.whitelabel.commons.webkit.customEvent

import com.ixnerex.webkit.javascript.JavascriptCommand
import com.ixnerex.whitelabel.commons.webkit.favorite.FavoriteRepository

/**
 * Base of the favorite events sent by the pages: a saved favorite is announced through
 * [FavoriteRepository].
 */
abstract class AbstractFavoriteJavascriptCommand : JavascriptCommand {

    protected fun pushEvent() {
        FavoriteRepository.notifyFavoriteChecked()
    }
}
