/*
 * Pairs a padding type with its length from JSON; either is null when its key is missing.
 */
package com.ixnerex.whitelabel.uicommon.component.godcomponent

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Padding (
	@SerializedName("type") val type : PaddingType?,
	@SerializedName("length") val length : Int?
)
