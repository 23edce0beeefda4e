package com.ixnerex.whitelabel.uicommon.component.enums

import ui.banner.BannerStyle

/** Style of a driver (the banner-like strip of a section): its remote type names a BannerStyle value. */
object DriverType {

    /** The style whose value equals [type] ignoring case; DEFAULT when unknown or missing. */
    fun fromType(type: String?): BannerStyle =
        BannerStyle.values().firstOrNull { it.value.equals(type, ignoreCase = true) } ?: BannerStyle.DEFAULT
}
