/*
 * Source-only annotation whose companion constants are the type keys that condition subclasses
 * pass to DespegarCondition.
 */
package com.ixnerex.whitelabel.commons.domain.condition

@Retention(AnnotationRetention.SOURCE)
annotation class ConditionType {
    companion object {
        const val AUTHENTICATION = "AUTHENTICATION"
        const val DATE = "DATE"
        const val SELBETEC = "SELBETEC"
    }
}
