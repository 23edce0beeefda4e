/*
 * Open base class holding optional product, flow and page view id strings, each null when omitted.
 */
package com.ixnerex.whitelabel.navigationbar.domain.webViewMainView

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor.
 */
@Keep
open class NavigationBarModel(
    @SerializedName("product")
    val product: String? = null,

    @SerializedName("flow")
    val flow: String? = null,

    @SerializedName("pageview_id")
    val pageViewId: String? = null,
)
