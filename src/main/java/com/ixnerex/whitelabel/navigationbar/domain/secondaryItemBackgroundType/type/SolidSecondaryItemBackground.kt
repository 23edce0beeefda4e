/*
 * Solid background variant: it fixes its type to SOLID and carries the colour string from the JSON
 * "background_color" key, which is nullable and so may be absent.
 */
package com.ixnerex.whitelabel.navigationbar.domain.secondaryItemBackgroundType.type

import androidx.annotation.Keep

import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemBackgroundType.SecondaryItemBackground
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemBackgroundType.SecondaryItemBackgroundViewType
import com.google.gson.annotations.SerializedName

@Keep
data class SolidSecondaryItemBackground(@SerializedName("background_color")
val backgroundColor: String?) : SecondaryItemBackground(SecondaryItemBackgroundViewType.SOLID)
