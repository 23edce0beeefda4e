/*
 * Gson-mapped web view navigation bar model whose main view, read from main_view, is a title
 * model; the inherited url is left out of its generated equals, hashCode and toString.
 */
package com.ixnerex.whitelabel.navigationbar.domain.webViewMainView.type

import androidx.annotation.Keep
import com.ixnerex.whitelabel.navigationbar.domain.contentMainView.TitleNavigationBarMainViewModel
import com.google.gson.annotations.SerializedName

@Keep
data class TitleWebViewNavigationBarModel(
    @SerializedName("main_view") val mainView: TitleNavigationBarMainViewModel?
) : WebViewNavigationBarModel()
