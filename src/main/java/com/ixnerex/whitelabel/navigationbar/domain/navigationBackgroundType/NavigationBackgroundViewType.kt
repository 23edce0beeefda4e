/*
 * Source-only string typedef that limits annotated String values to SOLID or TRANSPARENT; lint
 * checks it, and nothing of it remains at runtime.
 */
package com.ixnerex.whitelabel.navigationbar.domain.navigationBackgroundType

import androidx.annotation.StringDef

@StringDef(NavigationBackgroundViewType.SOLID, NavigationBackgroundViewType.TRANSPARENT)
@Retention(AnnotationRetention.SOURCE)
annotation class NavigationBackgroundViewType {
    companion object {
        const val SOLID = "SOLID"
        const val TRANSPARENT = "TRANSPARENT"
    }
}
