package app.onboarding.analytics

import com.ixnerex.whitelabel.onboarding.model.OnboardingStepModel

/** Tracks the onboarding steps: shown, continued or skipped, and the result of a step's native action. */
interface OnboardingTracker {
    fun trackNextStep(onboardingStepModel: OnboardingStepModel?, skipped: Boolean)

    fun trackNativeAction(onboardingStepModel: OnboardingStepModel?, nativeActionResult: String)

    fun trackStepShown(onboardingStepModel: OnboardingStepModel?)
}
