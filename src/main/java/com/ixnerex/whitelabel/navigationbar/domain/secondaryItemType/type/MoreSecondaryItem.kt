/*
 * Groups further secondary items under one MORE entry, read from the items key.
 */
package com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.type

import androidx.annotation.Keep

import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.SecondaryItem
import com.google.gson.annotations.SerializedName

/**
 * The nested list uses the same base type, so an entry in it may itself be a MORE item.
 */
@Keep
data class MoreSecondaryItem(
    @SerializedName("items")
    var items: List<SecondaryItem>?,
) : SecondaryItem("MORE")
