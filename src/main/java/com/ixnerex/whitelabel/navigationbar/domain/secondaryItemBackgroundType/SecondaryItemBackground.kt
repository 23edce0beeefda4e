/*
 * Abstract base for secondary item backgrounds, whose JSON "type" key names the variant.
 */
package com.ixnerex.whitelabel.navigationbar.domain.secondaryItemBackgroundType

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
abstract class SecondaryItemBackground(@SerializedName("type")
val type: String)
