/*
 * Action of type "TRACK" with optional category, action and a string-to-string extras map, each
 * under its own JSON key.
 */
package com.ixnerex.whitelabel.utils.actions.core.action.actions

import androidx.annotation.Keep
import com.ixnerex.whitelabel.utils.actions.core.action.WlAction
import com.google.gson.annotations.SerializedName

@Keep
class TrackWlAction(
    @SerializedName("category") val category: String?,
    @SerializedName("action") val action: String?,
    @SerializedName("extras") val extras: Map<String, String>?
) : WlAction(type = "TRACK")
