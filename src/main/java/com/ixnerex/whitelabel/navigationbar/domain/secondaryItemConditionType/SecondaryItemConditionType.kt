/*
 * String constants for the three condition kinds, each passed as the type by one condition
 * subclass.
 */
package com.ixnerex.whitelabel.navigationbar.domain.secondaryItemConditionType

@Retention(AnnotationRetention.SOURCE)
annotation class SecondaryItemConditionType {

    companion object {
        const val REGEX = "REGEX"
        const val AB = "AB"
        const val DOMAIN = "DOMAIN"
    }

}
