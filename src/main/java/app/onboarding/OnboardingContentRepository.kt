package app.onboarding

import com.google.gson.reflect.TypeToken
import com.ixnerex.whitelabel.onboarding.model.OnBoardingScreenDto
import com.ixnerex.whitelabel.onboarding.model.OnboardingStepContentModel
import com.ixnerex.whitelabel.onboarding.model.OnboardingStepModel
import contentmanager.getJsonFromContentManager
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import storage.ContentManager

/**
 * The default onboarding: the steps and their contents of the downloaded content ("onboardingSteps",
 * "onboardingContent" in the content store).
 */
class OnboardingContentRepository(val contentManager: ContentManager) {
    val mutex = Mutex()

    /**
     * The default steps in their fixed order, each with its content. A step or content missing, or
     * stored content that can't be read, gives no steps at all rather than a partial onboarding.
     */
    suspend fun loadOnboarding(): List<OnBoardingScreenDto> = mutex.withLock {
        try {
            val steps = contentManager.getJsonFromContentManager<List<OnboardingStepModel>>(
                object : TypeToken<List<OnboardingStepModel>>() {}.type, "onboardingSteps")
            val contents = contentManager.getJsonFromContentManager<List<OnboardingStepContentModel>>(
                object : TypeToken<List<OnboardingStepContentModel>>() {}.type, "onboardingContent")
            if (steps == null || contents == null) return emptyList()
            STEP_IDS.map { id -> OnBoardingScreenDto(steps.first { it.id == id }, contents.first { it.id == id }) }
        } catch (ex: Exception) {
            emptyList()
        }
    }

    companion object {
        private val STEP_IDS = listOf("notifications_preprompt", "login_full")

        @Volatile
        var instance: OnboardingContentRepository? = null
        val lock = Any()
    }
}
