/*
 * String constants naming the background variants; with SOURCE retention, the annotation itself is
 * gone after compilation.
 */
package com.ixnerex.whitelabel.navigationbar.domain.secondaryItemBackgroundType

@Retention(AnnotationRetention.SOURCE)
annotation class SecondaryItemBackgroundViewType {

    companion object {
        const val NONE = "NONE"
        const val SOLID = "SOLID"
    }

}
