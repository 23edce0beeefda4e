/*
 * Source-only annotation that groups the string constants naming main view types.
 */
package com.ixnerex.whitelabel.navigationbar.domain.mainType

@Retention(AnnotationRetention.SOURCE)
annotation class MainViewType {

    companion object {
        const val SEARCH_BOX_V2 = "SEARCH_BOX_V2"
        const val TITLE = "TITLE"
        const val LOGO = "LOGO"
        const val EMPTY = "EMPTY"
    }

}
