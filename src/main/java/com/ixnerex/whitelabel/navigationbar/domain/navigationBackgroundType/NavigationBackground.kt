/*
 * Abstract base for navigation backgrounds; each subclass fixes type through the constructor.
 */
package com.ixnerex.whitelabel.navigationbar.domain.navigationBackgroundType

import androidx.annotation.Keep

@Keep
abstract class NavigationBackground(val type: String)
