package app.onboarding3

import androidx.lifecycle.t_2
import app.onboarding.analytics.OnboardingAnalytics
import com.ixnerex.whitelabel.onboarding.model.OnboardingStepModel
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DefaultOnboardingStepLoader : OnboardingStepHandler {
    val stepRepository = OnboardingAnalytics
    val dispatcher: CoroutineContext = Dispatchers.IO

    /**
     * Runs the step on Dispatchers.IO and suspends the caller until it finishes, so it may be
     * called from the main thread.
     */
    override suspend fun handleStep(model: OnboardingStepModel) {
        withContext(dispatcher, t_2(this, model, null, 8))
    }
}
