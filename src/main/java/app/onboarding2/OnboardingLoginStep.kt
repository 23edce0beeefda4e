/*
 * Login onboarding step that draws only an empty full-screen box and hands its work to a suspend
 * task started once on entering composition, passing itself, the screen data, the context, the
 * continue callback and a scope tied to this composition.
 */
package app.onboarding2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import app.coroutines.SwitchingComposeLambda
import app.dispatch2.DispatchingLambda
import app.onboarding.analytics.OnboardingAnalytics
import app.onboarding.analytics.OnboardingTracker
import app.onboarding.flow.MixedSuspendTask
import app.onboarding.login.OnboardingLoginTracker
import com.ixnerex.whitelabel.onboarding.model.OnBoardingScreenDto

/**
 * Onboarding step for the "login" type. The work runs in a launched effect;
 * the step itself draws an empty full-size box.
 */
class OnboardingLoginStep : OnboardingScreen {

    /**
     * Read by OnboardingDismissListener, which casts it to OnboardingAnalytics before tracking.
     */
    val listener: OnboardingTracker = OnboardingAnalytics.instance
    private val tracker = OnboardingLoginTracker.instance
    private val config = lazy(DispatchingLambda(this, 22))

    @Composable
    override fun render(
        screenDto: OnBoardingScreenDto,
        onContinue: SwitchingComposeLambda,
    ) {
        val currentContext = LocalContext.current
        val scope = rememberCoroutineScope()
        // Keying on Unit starts the task once when the step enters composition; recompositions do
        // not restart it.
        LaunchedEffect(Unit) {
            MixedSuspendTask(this@OnboardingLoginStep, screenDto, currentContext, onContinue, scope).invoke()
        }
        Box(modifier = Modifier.fillMaxSize()) {}
    }
}
