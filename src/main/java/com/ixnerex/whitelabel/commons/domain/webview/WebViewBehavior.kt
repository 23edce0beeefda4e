/*
 * Lists the webview behaviors that can be set by alias string. Jackson builds values through
 * fromAlias, which compares aliases ignoring case, so "HIDENAVBAR" maps to HIDE_NAV_BAR. A string
 * that matches nothing gives null instead of an error.
 */
package com.ixnerex.whitelabel.commons.domain.webview

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonCreator

@Keep
enum class WebViewBehavior(@JvmField val alias: String) {

    HIDE_BOTTOM_BAR("hideBottomBar"),
    SHOW_BOTTOM_BAR("showBottomBar"),
    HIDES_BOTTOM_BAR_WHEN_PUSHED("hidesBottomBarWhenPushed"),
    NO_BACK_BUTTON("noBackButton"),
    NO_SHARE_BUTTON("noShareButton"),
    HIDE_NAV_BAR("hideNavBar"),
    SHOW_NAV_BAR("showNavBar"),
    HIDE_NAV_BAR_ONLY_IN_ROOT("hideNavBarOnlyInRoot");

    companion object {
        @JvmStatic
        @JsonCreator
        fun fromAlias(alias: String): WebViewBehavior? {
            return values().firstOrNull { it.alias.equals(alias, ignoreCase = true) }
        }
    }
}
