package com.ixnerex.whitelabel.onboarding

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.remember
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.onboarding.OnboardingScreen
import app.onboarding4.OnboardingViewModel

/**
 * Hosts the onboarding steps (Compose). The splash starts it for a result and moves on with any
 * result; it is also opened with "fromAccount" for the country selection.
 */
class OnboardingActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setResult(RESULT_OK)
        val viewModel = ViewModelProvider(this, OnboardingViewModel.Factory(this))[OnboardingViewModel::class.java]
        // The onboarding screen, with a finish action bound to this activity (remembered per activity).
        setContent {
            val onFinish: () -> Unit = remember(this) { { finish() } }
            OnboardingScreen(viewModel, null, onFinish)
        }
    }
}
