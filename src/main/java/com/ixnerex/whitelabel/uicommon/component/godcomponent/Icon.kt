/*
 * Wraps one icon's url as Gson reads it from JSON; url may be null.
 */
package com.ixnerex.whitelabel.uicommon.component.godcomponent

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Icon (

	@SerializedName("url") val url : String?
)
