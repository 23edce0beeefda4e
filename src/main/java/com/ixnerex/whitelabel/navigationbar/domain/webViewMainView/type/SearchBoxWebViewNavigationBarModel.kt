/*
 * Gson-mapped web view navigation bar model whose main view, read from main_view, is a search box
 * model; the inherited url is left out of its generated equals, hashCode and toString.
 */
package com.ixnerex.whitelabel.navigationbar.domain.webViewMainView.type

import androidx.annotation.Keep
import com.ixnerex.whitelabel.navigationbar.domain.contentMainView.SearchBoxNavigationBarMainViewModel
import com.google.gson.annotations.SerializedName

@Keep
data class SearchBoxWebViewNavigationBarModel(
    @SerializedName("main_view") val mainView: SearchBoxNavigationBarMainViewModel?
) : WebViewNavigationBarModel()
