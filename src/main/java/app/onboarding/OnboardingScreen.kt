package app.onboarding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.onboarding.analytics.OnboardingAnalytics
import com.gm.despegar.R
import com.ixnerex.whitelabel.onboarding.model.OnBoardingScreenDto

/**
 * The onboarding steps, one at a time: each step's title, subtitle and accept button (the step's
 * own button text, else "continue"); each step shown and continued is tracked. Continuing past the
 * last step, or having no steps at all, calls [onFinish] once.
 */
@Composable
fun OnboardingScreen(screens: List<OnBoardingScreenDto>?, modifier: Modifier?, onFinish: () -> Unit) {
    val steps = screens.orEmpty()
    var index by remember(steps) { mutableIntStateOf(0) }
    val screen = steps.getOrNull(index)
    if (screen == null) {
        LaunchedEffect(steps) { onFinish() }
        return
    }
    val content = screen.onboardingStepContentModel
    LaunchedEffect(screen) { OnboardingAnalytics.trackStepShown(screen.onboardingStepModel) }
    Column(
        modifier = (modifier ?: Modifier).fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        content.title?.text?.let { Text(text = it) }
        content.subtitle?.text?.let { Text(text = it) }
        Button(onClick = {
            OnboardingAnalytics.trackNextStep(screen.onboardingStepModel, false)
            index++
        }) {
            Text(text = screen.onboardingStepModel.acceptButton?.text ?: stringResource(R.string.wh4_onboarding_continue))
        }
    }
}
