/*
 * Lists the icon type strings BACK, CLOSE and NONE. SOURCE retention keeps the annotation from the
 * compiled output.
 */
package com.ixnerex.whitelabel.navigationbar.domain.navigationIconType

@Retention(AnnotationRetention.SOURCE)
annotation class NavigationIconViewType {
	companion object {
		const val BACK = "BACK"
		const val CLOSE = "CLOSE"
		const val NONE = "NONE"
	}
}
