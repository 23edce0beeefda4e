/*
 * Models one section of a screen as read from JSON through Gson: title text, an image, a Driver
 * model, a refresh status, its containers and its actions.
 */
package com.ixnerex.whitelabel.uicommon.component.section.model

import androidx.annotation.Keep
import com.ixnerex.whitelabel.uicommon.actions.core.action.Action
import com.ixnerex.whitelabel.uicommon.component.section.container.DespegarContainer
import com.ixnerex.whitelabel.uicommon.domain.Driver
import com.google.gson.annotations.SerializedName

/**
 * Only style has a default, BLANK, used when a constructor call leaves it out; every other field
 * must be passed, and every field, style included, may be null.
 */
@Keep
data class DespegarSection(
    @SerializedName("id") val id: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("subtitle") val subtitle: String?,
    @SerializedName("style") val style: SectionStyle? = SectionStyle.BLANK,
    @SerializedName("img") val img: String?,
    @SerializedName("driver_model") val driverModel: Driver?,
    @SerializedName("refresh_status") val refreshStatus: String?,
    @SerializedName("containers") val containers: List<DespegarContainer>?,
    @SerializedName("actions") val actions: List<Action>?,
)
