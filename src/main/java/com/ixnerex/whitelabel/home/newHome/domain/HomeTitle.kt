/*
 * Holds the home screen title setup read from JSON: separate action lists for logged-in and
 * logged-out users, plus avatar and badge images, a highlight color and several text keys. Every
 * property is nullable, so a key missing from the payload arrives as null.
 */
package com.ixnerex.whitelabel.home.newHome.domain

import androidx.annotation.Keep
import com.ixnerex.whitelabel.uicommon.actions.core.action.Action
import com.google.gson.annotations.SerializedName

@Keep
data class HomeTitle(
    @SerializedName("logged_in_actions") val loggedInActions: List<Action>?,
    @SerializedName("logged_out_actions") val loggedOutActions: List<Action>?,
    @SerializedName("avatar_img") val avatarImg: String?,
    @SerializedName("badge_img") val badgeImg: String?,
    @SerializedName("highlight_color") val highlightColor: String?,
    @SerializedName("collapsed_header_title_key") val collapsedHeaderTitleKey: String?,
    @SerializedName("greeting_key") val greetingKey: String?,
    @SerializedName("subtitle_bold_prefix_key") val subtitleBoldPrefixKey: String?,
    @SerializedName("subtitle_text_key") val subtitleTextKey: String?,
    @SerializedName("logged_in_greeting") val loggedInGreeting: String?,
    @SerializedName("default") val default: String?,
    @SerializedName("priority") val priority: String?
)
