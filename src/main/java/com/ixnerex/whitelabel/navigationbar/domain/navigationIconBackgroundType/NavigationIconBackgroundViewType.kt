/*
 * Names the allowed background type strings; SOURCE retention keeps the annotation out of compiled
 * output.
 */
package com.ixnerex.whitelabel.navigationbar.domain.navigationIconBackgroundType

@Retention(AnnotationRetention.SOURCE)
annotation class NavigationIconBackgroundViewType {
	companion object {
		const val NONE = "NONE"
		const val SOLID = "SOLID"
	}
}
