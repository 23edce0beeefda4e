package app.onboarding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import android.os.Bundle
import app.core2.BaseApplication
import app.onboarding.analytics.OnboardingAnalytics
import app.onboarding4.OnboardingViewModel
import app.onboarding4.StartScreen
import app.onboarding4.Steps
import com.gm.despegar.R
import com.google.gson.Gson
import com.ixnerex.whitelabel.auth.api.AuthApi
import com.ixnerex.whitelabel.auth.api.BasicAuthCallback
import com.ixnerex.whitelabel.auth.model.UserSession
import com.ixnerex.whitelabel.onboarding.model.OnBoardingScreenDto

/**
 * The onboarding steps of [viewModel], one at a time: each step's title, subtitle and accept button
 * (the step's own button text, else "continue"); each step shown and continued is tracked. Nothing
 * shows while the steps load; continuing past the last step, or having no steps at all (or no view
 * model), calls [onFinish] once.
 */
@Composable
fun OnboardingScreen(viewModel: OnboardingViewModel?, modifier: Modifier?, onFinish: () -> Unit) {
    val state = viewModel?.state?.collectAsState()?.value
    if (state is StartScreen) return
    val current = viewModel?.currentStep?.collectAsState()?.value
    val screen = (state as? Steps)?.screens?.firstOrNull { it.onboardingStepModel == current }
    if (screen == null) {
        LaunchedEffect(Unit) { onFinish() }
        return
    }
    if (screen.onboardingStepModel.type == "login" && viewModel != null) return LoginStep(screen, viewModel)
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
            viewModel?.next()
        }) {
            Text(text = screen.onboardingStepModel.acceptButton?.text ?: stringResource(R.string.wh4_onboarding_continue))
        }
    }
}

/**
 * The login step: opens the login screen with the step's content; signing in or closing it moves on.
 * Without the login module nothing opens and the error is reported.
 */
@Composable
private fun LoginStep(screen: OnBoardingScreenDto, viewModel: OnboardingViewModel) {
    val context = LocalContext.current
    LaunchedEffect(screen) {
        val step = screen.onboardingStepModel
        OnboardingAnalytics.sendEvent(mapOf("message" to "LoginFull step was shown", "step_id" to step.id.toString()))
        OnboardingAnalytics.trackStepShown(step)
        if (!AuthApi.isInitialized()) {
            BaseApplication.instance.settings.exceptionTracker.trackException(Exception("AuthApi is not initialized"),
                "OnBoardingLoginFullStepRenderer", "OnBoardingLoginFullStepRenderer calls authApi which is null", null)
            return@LaunchedEffect
        }
        val extras = Bundle().apply { putString("LoginHomeActivity.CUSTOM_LOGIN_BUNDLE", Gson().toJson(screen.onboardingStepContentModel)) }
        AuthApi.get().startLoginActivity(context, object : BasicAuthCallback<UserSession> {
            override fun onSuccess(result: UserSession?) {
                OnboardingAnalytics.trackNextStep(step, result == null)
                viewModel.next()
            }

            override fun onFailure(exception: Throwable) {}

            override fun onDismiss() {
                OnboardingAnalytics.trackNextStep(step, true)
                viewModel.next()
            }
        }, "onboarding", extras)
    }
}
