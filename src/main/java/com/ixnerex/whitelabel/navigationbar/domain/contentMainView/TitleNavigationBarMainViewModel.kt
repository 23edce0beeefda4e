/*
 * Gson-mapped main view model that holds a nullable plain title string read from the title key.
 */
package com.ixnerex.whitelabel.navigationbar.domain.contentMainView

import androidx.annotation.Keep
import com.ixnerex.whitelabel.navigationbar.domain.webViewMainView.NavigationBarMainViewModel
import com.google.gson.annotations.SerializedName

@Keep
data class TitleNavigationBarMainViewModel(
    @SerializedName("title")
    val title: String?
) : NavigationBarMainViewModel()
