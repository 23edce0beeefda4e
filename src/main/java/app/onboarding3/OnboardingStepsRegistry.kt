/*
 * Maps each onboarding step key to the handler that decides whether that step is skipped; the
 * companion holds one shared registry and the lock for creating it.
 */
package app.onboarding3

import android.content.Context

class OnboardingStepsRegistry(context: Context) {
    val steps: Map<String, OnboardingStepHandler> = mapOf(
        "tracking_preprompt" to SkipTrackingStepHandler(),
        "notifications_preprompt" to ContextOnboardingStepLoader(context),
        "login_full" to DefaultOnboardingStepLoader()
    )

    companion object {
        var instance: OnboardingStepsRegistry? = null
        /** Guards the creation of the shared instance. */
        val lock = Any()
    }

}
