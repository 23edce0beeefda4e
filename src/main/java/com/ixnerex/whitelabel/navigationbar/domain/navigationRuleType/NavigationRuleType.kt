/*
 * Rule type strings; NATIVE and WEB_VIEW match the tags the native and web view contexts pass.
 */
package com.ixnerex.whitelabel.navigationbar.domain.navigationRuleType

@Retention(AnnotationRetention.SOURCE)
annotation class NavigationRuleType {
    companion object {
        const val DEFAULT = "DEFAULT"
        const val NATIVE = "NATIVE"
        const val WEB_VIEW = "WEB_VIEW"
    }
}
