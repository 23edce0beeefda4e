/*
 * Renders an onboarding step by looking up a screen implementation keyed by the step model's type
 * string, with a fallback text box when nothing matches. The registry is filled once at
 * construction with two entries.
 */
package app.onboarding2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.coroutines.SwitchingComposeLambda
import com.ixnerex.whitelabel.onboarding.model.OnBoardingScreenDto

/**
 * OnboardingStepRenderer - uses a registry-based dispatch
 * to render the appropriate onboarding step based on the onboarding step model type.
 */
class OnboardingStepRenderer {

    private val stepRegistry: MutableMap<String, OnboardingScreen> = mutableMapOf()

    init {
        stepRegistry["default"] = OnboardingScreenRenderer()
        stepRegistry["login"] = OnboardingLoginStep()
    }

    @Composable
    fun renderStep(dto: OnBoardingScreenDto, onContinue: SwitchingComposeLambda) {
        val type = dto.onboardingStepModel.type
        // A null type and an unregistered type, say "signup", both leave renderer null and show
        // the fallback text.
        val renderer = if (type != null) stepRegistry[type] else null
        if (renderer != null) {
            renderer.render(dto, onContinue)
        } else {
            Box(modifier = Modifier.fillMaxSize()) {
                Text("Unknown step type: ${dto.onboardingStepModel.type}")
            }
        }
    }
}
