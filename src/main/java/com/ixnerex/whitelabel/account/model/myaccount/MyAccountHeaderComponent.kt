/*
 * Content of one header slot: a title, subtitle, image, background color, an optional button
 * component and a list of actions, all nullable and read by Gson.
 */
package com.ixnerex.whitelabel.account.model.myaccount

import androidx.annotation.Keep
import com.ixnerex.whitelabel.uicommon.actions.core.action.Action
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import com.google.gson.annotations.SerializedName

/**
 * bgColor is kept as an unparsed string here; nothing in this class converts it to a color.
 */
@Keep
data class MyAccountHeaderComponent(val title: String?,
                                    val subtitle: String?,
                                    val img: String?,
                                    @SerializedName("bg_color")
                                    val bgColor: String?,
                                    val button: DespegarComponent?,
                                    val actions: List<Action>?)
