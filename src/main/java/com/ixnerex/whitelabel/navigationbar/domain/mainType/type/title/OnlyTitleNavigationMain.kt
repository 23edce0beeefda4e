/*
 * Navigation main variant tagged "TITLE" that holds a nullable title text, colour and position,
 * each mapped by Gson from a snake_case JSON key.
 */
package com.ixnerex.whitelabel.navigationbar.domain.mainType.type.title

import androidx.annotation.Keep
import com.ixnerex.whitelabel.navigationbar.domain.mainType.NavigationMain
import com.ixnerex.whitelabel.navigationbar.domain.mainType.type.title.positionType.TitlePositionType
import com.google.gson.annotations.SerializedName

/**
 * titlePosition is decoded through the serialized names declared on TitlePositionType's constants.
 */
@Keep
data class OnlyTitleNavigationMain(
        @SerializedName("title_text") val titleText: String?,
        @SerializedName("title_color") val titleColor: String?,
        @SerializedName("title_position") val titlePosition: TitlePositionType?) :
        NavigationMain("TITLE")
