/*
 * Holds the allowed string values for a component's type, under an annotation that exists only in
 * source.
 */
package com.ixnerex.whitelabel.uicommon.component.godcomponent

import androidx.annotation.Keep

@Retention(AnnotationRetention.SOURCE)
@Keep
annotation class ComponentCustomType {
    companion object {
        const val BUTTON = "button"
        const val LINK = "link"
        const val COMPOSITE = "composite"
    }
}
