package app.onboarding3

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import app.onboarding.analytics.OnboardingAnalytics
import com.ixnerex.whitelabel.onboarding.model.OnboardingStepModel
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ContextOnboardingStepLoader(val context: Context) : OnboardingStepHandler {
    val stepRepository = OnboardingAnalytics
    val dispatcher: CoroutineContext = Dispatchers.IO

    /**
     * Runs the step on Dispatchers.IO and suspends the caller until it finishes. The notifications
     * step is skipped (true) when notifications need no runtime permission (before API 33) or it
     * is already granted; a skipped step is tracked as "authorized".
     */
    override suspend fun handleStep(model: OnboardingStepModel): Boolean = withContext(dispatcher) {
        val sdkVersion = Build.VERSION.SDK_INT
        val skip = sdkVersion < 33 ||
            ContextCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED
        if (skip) stepRepository.trackNativeAction(model, "authorized")
        stepRepository.sendEvent(
            mapOf(
                "message" to "Check Notification Step",
                "step_id" to model.id.toString(),
                "native_action" to model.nativeAction.toString(),
                "skip" to skip.toString(),
                "sdk_version" to sdkVersion.toString(),
            )
        )
        skip
    }
}
