/*
 * A loyalty tier's code and display name, read by Gson from the code and name keys; either may be
 * null.
 */
package com.ixnerex.whitelabel.account.model.loyalty

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AccountLoyaltyTier(
    @SerializedName("code")
    val code: String?,
    @SerializedName("name")
    val name: String?
)
