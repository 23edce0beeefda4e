package onboardingstorage

import com.ixnerex.whitelabel.onboarding.model.OnboardingResponseWrapper

/** The stored custom onboarding (steps and contents) of a site country. */
interface CustomOnBoardingStorage {
    suspend fun getCustomOnBoarding(countryCode: String?): OnboardingResponseWrapper?

    suspend fun saveCustomOnBoarding(countryCode: String?, data: OnboardingResponseWrapper)
}
