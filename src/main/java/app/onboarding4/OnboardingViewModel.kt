package app.onboarding4

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.network3.HttpLogging
import app.onboarding.OnboardingContentRepository
import app.onboarding.api.OnboardingApi
import app.onboarding3.OnboardingStepsRegistry
import com.gm.despegar.R
import com.ixnerex.whitelabel.onboarding.custom.storage.CustomOnBoardingStorageImpl
import com.ixnerex.whitelabel.onboarding.model.OnBoardingScreenDto
import com.ixnerex.whitelabel.onboarding.model.OnboardingStepModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import onboarding.CustomOnboardingFetchSuspend
import onboarding.OnBoardingRepository
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import storage.ContentManager

/**
 * The onboarding steps: loads them (the site's custom onboarding from the backend; when that
 * request fails, the default steps of the downloaded content), leaves out the steps their handler
 * skips, and walks through the rest one at a time.
 */
class OnboardingViewModel(
    private val contentRepository: OnboardingContentRepository,
    private val onBoardingRepository: OnBoardingRepository,
    private val stepsRegistry: OnboardingStepsRegistry,
) : ViewModel() {

    val state = MutableStateFlow<OnBoardingScreen>(StartScreen.INSTANCE)

    /** The step on screen. */
    val currentStep = MutableStateFlow<OnboardingStepModel?>(null)

    init {
        viewModelScope.launch {
            // Null = the custom request failed; an empty list = the site has no onboarding.
            val screens = processScreens(CustomOnboardingFetchSuspend(onBoardingRepository).fetch()
                ?: contentRepository.loadOnboarding())
            currentStep.value = screens.firstOrNull()?.onboardingStepModel
            state.value = if (screens.isEmpty()) EndScreen.INSTANCE else Steps(screens)
        }
    }

    /** The screens whose step handler (registered by step id) does not skip them. */
    suspend fun processScreens(screens: List<OnBoardingScreenDto>): List<OnBoardingScreenDto> =
        screens.filterNot { stepsRegistry.steps[it.onboardingStepModel.id]?.handleStep(it.onboardingStepModel) == true }

    /** Moves on from the current step to the next one, or to the end after the last one. */
    fun next() {
        val screens = (state.value as? Steps)?.screens ?: return
        val following = screens.getOrNull(screens.indexOfFirst { it.onboardingStepModel == currentStep.value } + 1)
        if (following == null) state.value = EndScreen.INSTANCE else currentStep.value = following.onboardingStepModel
    }

    /** Builds the view model with the shared repositories (each created once), on the app's backend. */
    class Factory(private val context: Context) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val content = OnboardingContentRepository.instance ?: synchronized(OnboardingContentRepository.lock) {
                OnboardingContentRepository.instance ?: OnboardingContentRepository(ContentManager.getInstance(context))
                    .also { OnboardingContentRepository.instance = it }
            }
            val custom = OnBoardingRepository.instance ?: synchronized(OnBoardingRepository.lock) {
                OnBoardingRepository.instance ?: OnBoardingRepository(
                    Retrofit.Builder().baseUrl(context.getString(R.string.wl_core_backend_url))
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(HttpLogging.httpClient.value).build().create(OnboardingApi::class.java),
                    CustomOnBoardingStorageImpl(ContentManager.getInstance(context)),
                ).also { OnBoardingRepository.instance = it }
            }
            val registry = OnboardingStepsRegistry.instance ?: synchronized(OnboardingStepsRegistry.lock) {
                OnboardingStepsRegistry.instance ?: OnboardingStepsRegistry(context.applicationContext)
                    .also { OnboardingStepsRegistry.instance = it }
            }
            return OnboardingViewModel(content, custom, registry) as T
        }
    }
}
