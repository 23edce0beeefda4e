/*
 * Describes the account screen header as Gson reads it. It holds a title, an alerts component,
 * separate header items for the logged-out, logged-in, loyalty and club states, and a list of main
 * action components. Every field is nullable, so a missing key leaves null.
 */
package com.ixnerex.whitelabel.account.model.myaccount

import androidx.annotation.Keep
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import com.google.gson.annotations.SerializedName

/**
 * The four state slots share MyAccountHeaderComponent, while alerts and main actions use
 * DespegarComponent.
 */
@Keep
data class MyAccountHeader(val title: String?,
                           @SerializedName("alerts_item")
                           val alertsItem: DespegarComponent?,
                           @SerializedName("logged_out_item")
                           val loggedOutItem: MyAccountHeaderComponent?,
                           @SerializedName("logged_in_item")
                           val loggedInItem: MyAccountHeaderComponent?,
                           @SerializedName("loyalty_item")
                           val loyaltyItem: MyAccountHeaderComponent?,
                           @SerializedName("club_despegar_item")
                           val clubDespegarItem: MyAccountHeaderComponent?,
                           @SerializedName("main_actions")
                           val mainActions: List<DespegarComponent>?)
