/*
 * Text, images and actions shown by one widget entry, used as the map values in Widget and
 * WidgetDto; Gson leaves absent keys null.
 */
package com.ixnerex.whitelabel.widget.model

import androidx.annotation.Keep

import com.ixnerex.whitelabel.uicommon.actions.core.action.Action
import com.google.gson.annotations.SerializedName

@Keep
data class WidgetContent(
    @SerializedName("primary_actions")
    val primaryCta: List<Action>?,

    @SerializedName("title")
    val title: String?,

    @SerializedName("subtitle")
    val subtitle: String?,

    @SerializedName("image_list")
    val imageList: List<String>?,

    @SerializedName("button_text")
    val buttonText: String?
)
