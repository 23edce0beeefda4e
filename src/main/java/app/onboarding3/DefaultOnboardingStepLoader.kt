package app.onboarding3

import app.core2.BaseApplication
import app.onboarding.analytics.OnboardingAnalytics
import com.ixnerex.whitelabel.auth.api.AuthApi
import com.ixnerex.whitelabel.onboarding.model.OnboardingStepModel
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DefaultOnboardingStepLoader : OnboardingStepHandler {
    val stepRepository = OnboardingAnalytics
    val dispatcher: CoroutineContext = Dispatchers.IO

    /**
     * Runs the step on Dispatchers.IO and suspends the caller until it finishes, so it may be
     * called from the main thread. The login step is skipped (true) when a user is already logged
     * in; when the login state can't be read it is skipped too.
     */
    override suspend fun handleStep(model: OnboardingStepModel): Boolean = withContext(dispatcher) {
        var loggedIn = true
        try {
            loggedIn = AuthApi.isInitialized() && AuthApi.get().isUserLoggedIn
        } catch (e: Exception) {
            BaseApplication.instance.settings.exceptionTracker.trackException(
                e,
                "LoginDoneStepSkipStrategy",
                "Error checking if user is logged in",
                mapOf("step_id" to model.id.toString(), "native_action" to model.nativeAction.toString()),
            )
        }
        stepRepository.sendEvent(
            mapOf(
                "message" to "Check if user already logged in",
                "loggedIn:" to loggedIn.toString(),
                "step_id" to model.id.toString(),
                "native_action" to model.nativeAction.toString(),
            )
        )
        loggedIn
    }
}
