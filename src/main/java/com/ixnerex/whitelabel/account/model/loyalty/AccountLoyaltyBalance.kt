/*
 * Holds a loyalty account's balance as Gson reads it from snake_case keys; points and enrollment
 * date stay as text, and every field may be null.
 */
package com.ixnerex.whitelabel.account.model.loyalty

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AccountLoyaltyBalance(
    @SerializedName("available_points")
    val availablePoints: String?,
    @SerializedName("tier")
    val tier: AccountLoyaltyTier?,
    @SerializedName("enrollment_date")
    val enrollmentDate: String?
)
