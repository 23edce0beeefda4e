/*
 * Gson-mapped navigation main variant tagged "LOGO"; its nullable logoUrl comes from the JSON key
 * logo_url.
 */
package com.ixnerex.whitelabel.navigationbar.domain.mainType.type

import androidx.annotation.Keep
import com.ixnerex.whitelabel.navigationbar.domain.mainType.NavigationMain
import com.google.gson.annotations.SerializedName

@Keep
data class OnlyLogoNavigationMain(
        @SerializedName("logo_url")
        val logoUrl: String?) :
        NavigationMain("LOGO")
