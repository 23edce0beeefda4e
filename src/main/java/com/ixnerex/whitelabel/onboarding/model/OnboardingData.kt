/*
 * Holds the onboarding steps, their content entries and an optional access path, each read from a
 * snake_case JSON key.
 */
package com.ixnerex.whitelabel.onboarding.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * steps and content are separate lists; nothing here links an entry in one to an entry in the
 * other.
 */
@Keep
data class OnboardingData(
    @SerializedName(value = "onboarding_steps")
    val steps: List<OnboardingStepModel>,
    @SerializedName(value = "onboarding_content")
    val content: List<OnboardingStepContentModel>,
    @SerializedName(value = "onboarding_access_path")
    val onboardingAccessPath: String?
) : Serializable
