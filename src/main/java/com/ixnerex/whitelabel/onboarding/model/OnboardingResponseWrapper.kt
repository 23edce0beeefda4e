/*
 * Matches the top-level ONBOARDING key of the stored JSON and wraps the onboarding data found
 * beneath it.
 */
package com.ixnerex.whitelabel.onboarding.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class OnboardingResponseWrapper(
    @SerializedName(value = "ONBOARDING")
    val onboarding: OnboardingData
) : Serializable
