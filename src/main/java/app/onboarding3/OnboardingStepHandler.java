package app.onboarding3;

import com.ixnerex.whitelabel.onboarding.model.OnboardingStepModel;

import kotlin.coroutines.Continuation;

/**
 * Handles an Onboarding step
 */
public interface OnboardingStepHandler {
    /**
     * Handles the step.
     *
     * @param onboardingStepModel onboarding step to be handled
     * @param continuation        continuation of the current method
     * @return the result of handling the step
     */
    Object handleStep(OnboardingStepModel onboardingStepModel, Continuation<? super Object> continuation);
}
