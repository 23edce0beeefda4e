/*
 * Holds, for Gson deserialization, string lists keyed by user-type names covering trip phases,
 * buyer state and onboarding variants, with each JSON key mapped to one list. The four onboarding
 * lists are private, so code outside this class cannot read them.
 */
package com.ixnerex.whitelabel.commons.domain.userEnvironment.selbetec

import com.google.gson.annotations.SerializedName
import app.core2.Validatable

data class SelbetecUsersTypesModel(
    @SerializedName("inTrip")
    val inTrip: List<String>,
    @SerializedName("preTrip")
    val preTrip: List<String>,
    @SerializedName("buyer")
    val buyer: List<String>,
    @SerializedName("postPurchase")
    val postPurchase: List<String>,
    @SerializedName("myTripsAwareness")
    val myTripsAwareness: List<String>,
    @SerializedName("onboarding_buyer")
    private val onboardingBuyer: List<String>,
    @SerializedName("onboarding_non_buyer")
    private val onboardingNonBuyer: List<String>,
    @SerializedName("onboarding_after_sale")
    private val onboardingAfterSale: List<String>,
    @SerializedName("onboarding_default")
    private val onboardingDefault: List<String>
) : Validatable {
    /**
     * Performs no checks, so any deserialized content passes.
     */
    override fun validate() {
    }
}
