/*
 * Holds one container of a section, read from JSON through Gson: a layout template, a style and an
 * optional list of components.
 */
package com.ixnerex.whitelabel.uicommon.component.section.container

import androidx.annotation.Keep
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import com.google.gson.annotations.SerializedName
import java.util.UUID

/**
 * Every parameter has a default, so it builds with no arguments: a new random UUID string as id,
 * LIST template, SMALL style and null items.
 */
@Keep
data class DespegarContainer(
    val id: String = UUID.randomUUID().toString(),
    @SerializedName("template")
    val template: ContainerTemplate = ContainerTemplate.LIST,
    @SerializedName("style")
    val style: ComponentStyle = ComponentStyle.SMALL,
    @SerializedName("items") val items: List<DespegarComponent>? = null,
)
