/*
 * Home profile section data: login flag, greeting, picture or avatar placeholder, subtitle parts,
 * badge and actions.
 */
package com.ixnerex.whitelabel.home.newHome.domain

import androidx.annotation.Keep
import com.ixnerex.whitelabel.uicommon.actions.core.action.Action

/**
 * Every field except isLogged may be null.
 */
@Keep
data class HomeProfileUserDto(
    val isLogged: Boolean,
    val greeting: String?,
    val pictureUrl: String?,
    val avatarPlaceholder: String?,
    val subtitlePrefix: String?,
    val subtitleSuffix: String?,
    val badge: HomeProfileBadge?,
    val actions: List<Action>?,
)
