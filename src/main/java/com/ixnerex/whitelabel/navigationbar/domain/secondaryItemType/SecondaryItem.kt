/*
 * Open, mutable model of one secondary item: id, icon, title and tint colour, plus its conditions
 * and actions. Every parameter defaults to null, so an instance can be built empty and filled in
 * later.
 */
package com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType

import androidx.annotation.Keep

import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemConditionType.Condition
import com.ixnerex.whitelabel.utils.actions.core.action.WlAction
import com.google.gson.annotations.SerializedName

@Keep
open class SecondaryItem(val type: String? = null,
                         @SerializedName("id")
                         open var id: String? = null,
                         @SerializedName("icon")
                         var icon: String? = null,
                         @SerializedName("title")
                         var title: String? = null,
                         @SerializedName("tint_color")
                         var tintColor: String? = null,
                         @SerializedName("conditions")
                         var conditions: List<Condition>? = null,
                         @SerializedName("actions")
                         var actions: List<WlAction>? = null)
