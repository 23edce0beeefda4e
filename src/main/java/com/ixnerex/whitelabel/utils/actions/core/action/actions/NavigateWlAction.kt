/*
 * Action of type "NAVIGATE" carrying an optional url under JSON key "url".
 */
package com.ixnerex.whitelabel.utils.actions.core.action.actions

import androidx.annotation.Keep
import com.ixnerex.whitelabel.utils.actions.core.action.WlAction
import com.google.gson.annotations.SerializedName

@Keep
class NavigateWlAction(
    @SerializedName("url") val url: String?
) : WlAction(type = "NAVIGATE")
