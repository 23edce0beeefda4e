/*
 * Open, Gson-mapped navigation bar main section with an optional type string and action list, both
 * null by default.
 */
package com.ixnerex.whitelabel.navigationbar.domain.mainType

import androidx.annotation.Keep
import com.ixnerex.whitelabel.utils.actions.core.action.WlAction
import com.google.gson.annotations.SerializedName

@Keep
open class NavigationMain(
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("actions")
    val actions: List<WlAction>? = null
)
