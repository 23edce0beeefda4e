package com.ixnerex.whitelabel.home.newHome.domain

import androidx.annotation.Keep
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent

/**
 * The state the home screen draws: header background, the user's profile, the search header (text
 * and button, with the cart beside it when there is one) and an optional content view. The
 * default (all absent) is the state before the first load.
 */
@Keep
data class HomeDto(
    val background: Background? = null,
    val profileUser: HomeProfileUserDto? = null,
    val searchText: String? = null,
    val searchButton: EvaButtonView? = null,
    val cart: DespegarComponent? = null,
    val contentView: DespegarComponent? = null
)
