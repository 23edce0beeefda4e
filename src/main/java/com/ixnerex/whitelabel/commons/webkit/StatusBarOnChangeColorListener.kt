package com.ixnerex.whitelabel.commons.webkit

import com.ixnerex.whitelabel.commons.webkit.statusbar.StatusBarBehaviorHandler

/**
 * Both values are nullable, so implementers may leave them unset.
 */
interface StatusBarOnChangeColorListener {

    fun getStatusBarBehaviorHandler(): StatusBarBehaviorHandler?
    fun setStatusBarBehaviorHandler(statusBarBehaviorHandler: StatusBarBehaviorHandler?)

    fun getDynamicStatusBarCurrentColor(): Int?
    fun setDynamicStatusBarCurrentColor(dynamicStatusBarCurrentColor: Int?)
}
