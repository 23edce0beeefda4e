/*
 * Gson-mapped wrapper whose only property reads the JSON key NAVBAR into a navigation bar config,
 * which stays null when that key is absent.
 */
package com.ixnerex.whitelabel.navigationbar.repository.dataSource.remote.partner.model

import androidx.annotation.Keep
import com.ixnerex.whitelabel.navigationbar.domain.webViewMainView.NavigationBarConfigModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class PartnerConfigurationModel(
    @SerializedName("NAVBAR")
    val navigationBarConfig: NavigationBarConfigModel? = null
) : Serializable
