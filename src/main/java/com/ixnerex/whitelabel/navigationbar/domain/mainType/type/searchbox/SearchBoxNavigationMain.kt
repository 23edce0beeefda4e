/*
 * Navigation main variant tagged "SEARCH_BOX_V2"; Gson fills both nullable settings, which default
 * to null otherwise.
 */
package com.ixnerex.whitelabel.navigationbar.domain.mainType.type.searchbox

import androidx.annotation.Keep
import com.ixnerex.whitelabel.navigationbar.domain.mainType.NavigationMain
import com.google.gson.annotations.SerializedName

/**
 * This is not a data class, so two instances are equal only when they are the same reference.
 */
@Keep
class SearchBoxNavigationMain(@SerializedName("show_search_box") val showSearchBox: Boolean? = null,
                              @SerializedName("background_color") val backgroundColor: String? = null) :
    NavigationMain("SEARCH_BOX_V2")
