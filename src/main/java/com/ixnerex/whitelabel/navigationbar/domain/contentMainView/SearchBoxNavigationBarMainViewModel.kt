/*
 * Gson-mapped main view model for the search box layout. Its title is a nullable list of
 * text-and-icon entries read from the title key.
 */
package com.ixnerex.whitelabel.navigationbar.domain.contentMainView

import androidx.annotation.Keep
import com.ixnerex.whitelabel.navigationbar.domain.webViewMainView.NavigationBarMainViewModel
import com.ixnerex.whitelabel.navigationbar.domain.webViewMainView.NavigationBarTextIconModel
import com.google.gson.annotations.SerializedName

@Keep
data class SearchBoxNavigationBarMainViewModel(
    @SerializedName("title")
    val title: List<NavigationBarTextIconModel>?
) : NavigationBarMainViewModel()
