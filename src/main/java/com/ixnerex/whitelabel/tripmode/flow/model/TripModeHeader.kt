/*
 * Gson reads a trip-mode header payload into this class, mapping snake_case JSON keys to camelCase
 * properties. Every property is nullable, so a key absent from the JSON leaves its property null.
 */
package com.ixnerex.whitelabel.tripmode.flow.model

import androidx.annotation.Keep
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import com.ixnerex.whitelabel.uicommon.component.section.model.DespegarSection
import com.ixnerex.whitelabel.uicommon.domain.Driver
import com.google.gson.annotations.SerializedName

/**
 * Keep preserves field names after shrinking so Gson's name-based mapping still finds them;
 * sectionsHeader has no SerializedName, so its JSON key must be literally "sectionsHeader".
 */
@Keep
data class TripModeHeader(

    @SerializedName("nav_title")
    val navTitle: String?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("buttons")
    val buttons: List<DespegarComponent>?,
    @SerializedName("main_actions")
    val mainActions: List<DespegarComponent>?,
    @SerializedName("status_voucher_title")
    val statusVoucherTitle: String?,
    @SerializedName("status_voucher_update")
    val statusVoucherUpdate: String?,
    @SerializedName("status_voucher_driver_model")
    val statusVoucherDriverModel: Driver?,
    @SerializedName("city_name")
    val cityName: String?,
    @SerializedName("img_background")
    val imgBackground: String?,
    @SerializedName("message")
    val message: DespegarComponent?,
    val sectionsHeader: List<DespegarSection>?


)
