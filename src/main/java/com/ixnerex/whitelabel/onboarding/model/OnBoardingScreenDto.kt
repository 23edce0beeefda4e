/*
 * Pairs one onboarding step with its content model so both travel together as one Serializable
 * value.
 */
package com.ixnerex.whitelabel.onboarding.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class OnBoardingScreenDto(
    val onboardingStepModel: OnboardingStepModel,
    val onboardingStepContentModel: OnboardingStepContentModel
) : Serializable
