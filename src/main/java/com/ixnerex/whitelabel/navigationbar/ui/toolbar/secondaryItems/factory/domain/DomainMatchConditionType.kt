/*
 * Source-only marker for String values meant to be one of the INTERNAL or EXTERNAL match type
 * constants.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.factory.domain

@Retention(AnnotationRetention.SOURCE)
annotation class DomainMatchConditionType {
    companion object {
        const val INTERNAL = "INTERNAL"
        const val EXTERNAL = "EXTERNAL"
    }
}
