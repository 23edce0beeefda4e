package app.onboarding3

import android.content.Context
import androidx.lifecycle.t_2
import app.onboarding.analytics.OnboardingAnalytics
import com.ixnerex.whitelabel.onboarding.model.OnboardingStepModel
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ContextOnboardingStepLoader(val context: Context) : OnboardingStepHandler {
    val stepRepository = OnboardingAnalytics
    val dispatcher: CoroutineContext = Dispatchers.IO

    /**
     * Runs the step on Dispatchers.IO and suspends the caller until it finishes. The Context
     * passed at construction is kept.
     */
    override suspend fun handleStep(model: OnboardingStepModel) {
        withContext(dispatcher, t_2(this, model, null, 9))
    }
}
