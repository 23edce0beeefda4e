package com.ixnerex.whitelabel.commons.webkit

import com.ixnerex.whitelabel.commons.webkit.statusbar.StatusBarBehaviorHandler

/**
 * Both properties are nullable, so implementers may leave them unset.
 */
interface StatusBarOnChangeColorListener {

    var statusBarBehaviorHandler: StatusBarBehaviorHandler?

    var dynamicStatusBarCurrentColor: Int?
}
