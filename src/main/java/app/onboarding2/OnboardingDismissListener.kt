/*
 * Login callback that logs each outcome to onboarding analytics when a tracker is present, then
 * advances the flow through onContinue with the step model and a flag. Dismiss advances with true,
 * failure does nothing, and success advances with whether a session arrived.
 */
package app.onboarding2

import app.coroutines.SuspendTaskLambda
import app.coroutines.SwitchingComposeLambda
import app.onboarding.analytics.OnboardingAnalytics
import com.ixnerex.whitelabel.auth.model.UserSession
import com.ixnerex.whitelabel.onboarding.model.OnBoardingScreenDto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Login callback for the onboarding login step.
 */
internal class OnboardingDismissListener(
    private val listener: OnboardingLoginStep,
    private val screenDto: OnBoardingScreenDto,
    private val onContinue: SwitchingComposeLambda,
    private val scope: CoroutineScope,
) : LoginCallback<UserSession>() {

    override fun onDismiss() {
        val currentListener = listener.listener
        if (currentListener != null) {
            (currentListener as OnboardingAnalytics).trackNextStep(screenDto.onboardingStepModel, true)
        }
        onContinue.invoke(screenDto.onboardingStepModel, true)
    }

    override fun onFailure(exception: Throwable) {
        // no-op
    }

    override fun onSuccess(session: UserSession?) {
        val currentListener = listener.listener
        // Tracking passes true when the session is null, the reverse of the flag passed to
        // onContinue below.
        if (currentListener != null) {
            (currentListener as OnboardingAnalytics).trackNextStep(screenDto.onboardingStepModel, session == null)
        }
        if (session != null) {
            // The launched task runs asynchronously, so onContinue below is called without waiting
            // for it.
            scope.launch {
                SuspendTaskLambda(listener, scope, 28).invoke()
            }
        }
        onContinue.invoke(screenDto.onboardingStepModel, session != null)
        super.onSuccess(session)
    }
}
