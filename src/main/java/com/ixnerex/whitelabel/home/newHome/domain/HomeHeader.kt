/*
 * Describes the home screen header as Gson reads it from JSON, with each property bound to the key
 * named in its SerializedName.
 */
package com.ixnerex.whitelabel.home.newHome.domain

import androidx.annotation.Keep
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import com.google.gson.annotations.SerializedName

/**
 * Only products and searchButton are non-nullable; the other five header parts may be absent.
 */
@Keep
data class HomeHeader(
    @SerializedName("background") val background: Background?,
    @SerializedName("title") val title: HomeTitle?,
    @SerializedName("buttons") val buttons: List<EvaButtonView>?,
    @SerializedName("more") val more: DespegarComponent?,
    @SerializedName("products") val products: List<DespegarComponent>,
    @SerializedName("search_button") val searchButton: EvaButtonView,
    @SerializedName("cart") val cart: DespegarComponent?
)
