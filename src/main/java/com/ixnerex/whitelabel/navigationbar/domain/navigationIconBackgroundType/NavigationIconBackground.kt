/*
 * Base for icon backgrounds, where each subclass fixes its type string.
 */
package com.ixnerex.whitelabel.navigationbar.domain.navigationIconBackgroundType

import androidx.annotation.Keep

@Keep
abstract class NavigationIconBackground(
	val type: String
)
