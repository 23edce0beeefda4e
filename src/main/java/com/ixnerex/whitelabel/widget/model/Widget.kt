/*
 * A Gson-mapped widget with a priority, conditions and string-keyed content; content is the only
 * var, so it can be reassigned after parsing.
 */
package com.ixnerex.whitelabel.widget.model

import androidx.annotation.Keep

import com.ixnerex.whitelabel.commons.domain.condition.DespegarCondition
import com.google.gson.annotations.SerializedName

@Keep
data class Widget(
    @SerializedName("priority")
    val priority: Int?,

    @SerializedName("conditions")
    val conditions: List<DespegarCondition>?,

    @SerializedName("content")
    var content: Map<String, WidgetContent>?
)
