/*
 * Source-only marker for item type strings, allowed on parameters and types; its companion lists
 * eight names, DEFAULT among them.
 */
package com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType

@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.TYPE)
annotation class SecondaryItemViewType {

    companion object {
        const val TRIPS = "TRIPS"
        const val CART = "CART"
        const val FAVORITE = "FAVORITE"
        const val SHARE = "SHARE"
        const val MORE = "MORE"
        const val FAQ = "FAQ"
        const val HAMBURGER_MENU = "HAMBURGER_MENU"
        const val DEFAULT = "DEFAULT"
    }

}
