/*
 * Defines the only two match-type strings, "ANY" and "NONE", that lint will accept where this
 * annotation marks a String.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.factory.regex

import androidx.annotation.StringDef

@Retention(AnnotationRetention.SOURCE)
@StringDef(
    RegexMatchConditionType.ANY,
    RegexMatchConditionType.NONE
)
annotation class RegexMatchConditionType {
    companion object {
        const val ANY = "ANY"
        const val NONE = "NONE"
    }
}
