/*
 * Groups the secondary items of one NavigationBarConfig with a background style for them, and both
 * parts are nullable.
 */
package com.ixnerex.whitelabel.navigationbar.domain.webViewMainView

import androidx.annotation.Keep

import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemBackgroundType.SecondaryItemBackground
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.SecondaryItem
import com.google.gson.annotations.SerializedName

/**
 * Unlike NavigationBarConfigModel.secondaryItems, this list sits inside each config and carries
 * its own background_style.
 */
@Keep
data class SecondaryItems(
    @SerializedName("background_style")
    val backgroundStyle: SecondaryItemBackground?,

    @SerializedName("items")
    val items: List<SecondaryItem>?
)
