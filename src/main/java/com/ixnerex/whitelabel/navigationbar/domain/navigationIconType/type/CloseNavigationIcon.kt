/*
 * Navigation icon whose type label is CLOSE; it carries no other data.
 */
package com.ixnerex.whitelabel.navigationbar.domain.navigationIconType.type

import androidx.annotation.Keep

import com.ixnerex.whitelabel.navigationbar.domain.navigationIconType.NavigationIcon

@Keep
class CloseNavigationIcon : NavigationIcon(type = "CLOSE")
