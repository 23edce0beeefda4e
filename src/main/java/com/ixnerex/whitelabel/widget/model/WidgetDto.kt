/*
 * Wraps string-keyed widget content that Gson reads from the widget_content key.
 */
package com.ixnerex.whitelabel.widget.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class WidgetDto(
    @SerializedName("widget_content")
    val widgetContent: Map<String, WidgetContent>?
)
