package com.ixnerex.whitelabel.services.referralRock.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Body of a new referral: the code from the referral link and the user's country.
 */
@Keep
data class NewReferralBody(
    @SerializedName("referral_code")
    val referralCode: String,
    @SerializedName("country")
    val country: String?,
)
