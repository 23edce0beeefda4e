/*
 * Describes a whole screen as read from JSON through Gson: an optional name, its sections and its
 * actions.
 */
package com.ixnerex.whitelabel.uicommon.component.section.model

import androidx.annotation.Keep
import com.ixnerex.whitelabel.uicommon.actions.core.action.Action
import com.google.gson.annotations.SerializedName

/**
 * No field has a default, so every constructor call must pass all three, even as null.
 */
@Keep
data class DespegarScreen(
    @SerializedName("name") val name: String?,
    @SerializedName("sections") val sections: List<DespegarSection>?,
    @SerializedName("actions") val actions: List<Action>?,
)
