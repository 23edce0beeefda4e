/*
 * Carries a native screen identifier, read by Gson from "native_id", as a navigation bar context
 * tagged "NATIVE".
 */
package com.ixnerex.whitelabel.navigationbar.domain.navigationBarContextType.type

import androidx.annotation.Keep

import com.ixnerex.whitelabel.navigationbar.domain.navigationBarContextType.NavigationBarContext
import com.google.gson.annotations.SerializedName

@Keep
data class NativeNavigationBarContext(
    @SerializedName("native_id")
    val nativeId: String?
) : NavigationBarContext("NATIVE")
