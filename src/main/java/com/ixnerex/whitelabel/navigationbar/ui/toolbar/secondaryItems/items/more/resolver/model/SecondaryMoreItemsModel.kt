package com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items.more.resolver.model

import androidx.annotation.Keep

/**
 * A model representing the properties of the "More" secondary item in the navigation bar.
 *
 * @property title The title of the item.
 * @property icon The icon associated with the item.
 * @property tintColor The tint color applied to the item's icon.
 */
@Keep
data class SecondaryMoreItemsModel(
    val title: String?,
    val icon: String?,
    val tintColor: String?
)
