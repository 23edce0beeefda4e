/*
 * Persists the custom onboarding response as JSON under one fixed content-manager entry and reads
 * it back through a Gson type token for the wrapper type.
 */
package com.ixnerex.whitelabel.onboarding.custom.storage

import androidx.annotation.Keep
import com.ixnerex.whitelabel.onboarding.model.OnboardingResponseWrapper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import contentmanager.getJsonFromContentManager
import storage.ContentManager
import onboardingstorage.CustomOnBoardingStorage

@Keep
class CustomOnBoardingStorageImpl(private var contentManager: ContentManager) :
    CustomOnBoardingStorage {

    override suspend fun getCustomOnBoarding(countryCode: String?): OnboardingResponseWrapper? {
        // A null countryCode returns null without reading; any other code reads the same single
        // entry, so the code never selects content by country.
        return countryCode?.let {
            val type = object : TypeToken<OnboardingResponseWrapper>() {}.type
            contentManager.getJsonFromContentManager<OnboardingResponseWrapper>(type,
                CUSTOM_ONBOARDING_FILE_NAME
            )
        }
    }

    override suspend fun saveCustomOnBoarding(
        countryCode: String?,
        data: OnboardingResponseWrapper
    ) {
        // countryCode is not used here; every save overwrites the one stored entry whatever the
        // country.
        val json = Gson().toJson(data)
        json.let {
            // Kotlin's toByteArray() encodes as UTF-8, matching the JSON that getJsonFromContentManager parses.
            contentManager.storeBinary(CUSTOM_ONBOARDING_FILE_NAME, it.toByteArray())
        }
    }

    companion object {
        private const val CUSTOM_ONBOARDING_FILE_NAME = "custom_onboarding"
    }
}
