/*
 * Models a UI component that Gson reads from JSON; the components map nests child components under
 * string keys, so one object can describe a whole tree.
 */
package com.ixnerex.whitelabel.uicommon.component.godcomponent

import androidx.annotation.Keep
import com.ixnerex.whitelabel.uicommon.actions.core.action.Action
import com.ixnerex.whitelabel.uicommon.domain.Driver
import com.google.gson.annotations.SerializedName

/**
 * id and badgeId have no SerializedName, so Gson matches them by their own field names; badgeId is
 * the only mutable field, so it can be set after parsing.
 */
@Keep
data class DespegarComponent (
	val id: String?,
	@SerializedName("text") val text: String?,
	@SerializedName("subtitle") val subtitle: String?,
	@SerializedName("img") val img: String?,
	@SerializedName("type") val type: String?,
	@SerializedName("driver_model") val driverModel: Driver?,
	@SerializedName("available") val available: Availability,
	@SerializedName("layout") val layout: ComponentLayout?,
	@SerializedName("actions") val actions: List<Action>?,
	@SerializedName("loader") val loader: Boolean?,
	@SerializedName("padding") val padding: List<Padding>?,
	@SerializedName("components") val components: Map<String, DespegarComponent>?,
	@SerializedName("icons") val icons: List<Icon>?,
	var badgeId: String? = null
)
