/*
 * Carries an account screen payload: an optional header and a content_view screen list, from which
 * bodyContent picks the first screen named "MyAccount", or null.
 */
package com.ixnerex.whitelabel.account.model.myaccount

import androidx.annotation.Keep

import com.ixnerex.whitelabel.uicommon.component.section.model.DespegarScreen
import com.google.gson.annotations.SerializedName

@Keep
data class MyAccountModel(
    val header: MyAccountHeader?,
    @SerializedName("content_view")
    val contentView: List<DespegarScreen>?
) {
    val bodyContent: DespegarScreen?
        get() = contentView?.firstOrNull { it.name == "MyAccount" }
}
