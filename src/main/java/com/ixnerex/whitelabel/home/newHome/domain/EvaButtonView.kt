package com.ixnerex.whitelabel.home.newHome.domain

import androidx.annotation.Keep
import com.ixnerex.whitelabel.uicommon.actions.core.action.Action
import com.google.gson.annotations.SerializedName

/**
 * A button of the home header: its look ([view]: type and size names, icon) and the actions it
 * runs when tapped.
 */
@Keep
data class EvaButtonView(
    @SerializedName("view") val view: ButtonView?,
    @SerializedName("actions") val actions: List<Action>?
) {
    /** Type and size are matched by name, ignoring case; img is the icon. */
    @Keep
    data class ButtonView(
        @SerializedName("type") val type: String?,
        @SerializedName("size") val size: String?,
        @SerializedName("img") val img: String?
    )
}
