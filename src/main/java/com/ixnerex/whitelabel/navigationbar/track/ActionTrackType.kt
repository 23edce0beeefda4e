/*
 * Holds the action names that navbar tracking sends. With source retention, the annotation exists
 * only in source and is not kept at run time.
 */
package com.ixnerex.whitelabel.navigationbar.track

@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.TYPE)
@Retention(AnnotationRetention.SOURCE)
annotation class ActionTrackType {

    companion object {
        const val INIT = "init"
        const val SHOW = "show"
        const val CLICK = "click"
        const val REFRESH = "refresh"
        const val RESPONSE = "response"
    }
}
