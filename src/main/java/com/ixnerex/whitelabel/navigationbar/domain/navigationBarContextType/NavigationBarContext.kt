/*
 * Open base class, so it can be built directly or subclassed; type is an unrestricted string.
 */
package com.ixnerex.whitelabel.navigationbar.domain.navigationBarContextType

import androidx.annotation.Keep

@Keep
open class NavigationBarContext(val type: String)
