/*
 * Requests custom onboarding steps for the site's country, saves the response and returns the
 * saved steps paired with their content. The request is built from the site config, AppSession's
 * cached values and a token taken from a saved install-referrer link. A 200 response is parsed,
 * stored through the repository, read back and joined with its content by id. A 204 gives an empty
 * list. Other statuses, a missing country code or any exception give null.
 */
package onboarding

import android.content.Context
import android.net.Uri
import session.AppSession
import app.serialization.GsonProvider
import app.core2.BaseApplication
import deeplink.ShortLinkFormat
import com.ixnerex.whitelabel.onboarding.model.OnBoardingScreenDto
import com.ixnerex.whitelabel.onboarding.model.OnboardingResponseWrapper
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import java.net.HttpURLConnection.HTTP_NO_CONTENT
import java.net.HttpURLConnection.HTTP_OK

class CustomOnboardingFetchSuspend(
    private val repository: OnBoardingRepository,
) {
    suspend fun fetch(): List<OnBoardingScreenDto>? {
        return try {
            // With no country code nothing can be requested or stored, so fetch returns null
            // before logging anything.
            val countryCode = BaseApplication.instance.settings.siteConfig.countryCode ?: return null
            LogInstrumentation.d(TAG, CUSTOM_ONBOARDING_REQUEST_MSG)

            val accessPoint = AppSession.cachedString ?: ""
            // A missing open count is treated as the first app open.
            val countOpenApp = AppSession.cachedInteger ?: 1
            val lang = BaseApplication.instance.settings.siteConfig.locale.toLanguageTag()
            val channelId = BaseApplication.instance.settings.siteConfig.siteId

            // The referrer link is read from private shared preferences. When none is saved,
            // installReferrer stays null.
            val cachedDeeplink = BaseApplication.instance.applicationContext
                .getSharedPreferences(INSTALL_REFERRER_URL_PREFERENCES, Context.MODE_PRIVATE)
                ?.getString(INSTALL_REFERRER_URL_KEY, null)
            val installReferrer: String? = cachedDeeplink?.let { deeplink ->
                val uri = Uri.parse(deeplink)
                ShortLinkFormat.token(uri)
            }

            // The access point fills only one of two slots. A countOpenApp of 1 puts it in the
            // first slot and leaves the second empty. A count of 3 leaves the first empty and
            // fills the second. A count of 0 or below fills neither.
            val result = repository.service.fetchOnboarding(
                "v1",
                countryCode,
                "",
                lang,
                if (countOpenApp == 1) accessPoint else "",
                if (countOpenApp > 1) accessPoint else "",
                countOpenApp.toString(),
                channelId,
                installReferrer,
            )

            val steps = when (result.code()) {
                HTTP_OK -> {
                    val responseBody = result.body().use { GsonInstrumentation.fromJson(GsonProvider.createGson(), it?.charStream(), OnboardingResponseWrapper::class.java) }

                    // The response is saved and then read back, so the returned steps are those
                    // the storage holds for this country.
                    repository.storage.saveCustomOnBoarding(countryCode, responseBody)
                    val customOnboarding = repository.storage.getCustomOnBoarding(countryCode)

                    // Pair every stored step with its content from the fresh response; steps without content are dropped
                    customOnboarding?.onboarding?.steps?.mapNotNull { stepInfo ->
                        responseBody.onboarding.content.find { it.id == stepInfo.id }?.let {
                            OnBoardingScreenDto(stepInfo, it)
                        }
                    }
                }
                HTTP_NO_CONTENT -> {
                    // return leaves fetch at once, so no success event is sent for an empty
                    // result.
                    return emptyList()
                }
                else -> {
                    LogInstrumentation.d(TAG, CUSTOM_ONBOARDING_REQUEST_FAILED_MSG)
                    repository.provider?.sendEvent(mapOf("message" to "CustomOnBoarding data fetched  request failed"))
                    return null
                }
            }

            // When steps is null, its size is sent as the text "null", because toString is called
            // on the nullable size.
            repository.provider?.sendEvent(
                mapOf(
                    "message" to "CustomOnBoarding data fetched successfully",
                    "steps size" to steps?.size.toString(),
                    "countryCode" to countryCode,
                    "accessPath" to accessPoint,
                    "countOpenApp" to countOpenApp.toString(),
                ),
            )
            steps
        } catch (e: kotlin.coroutines.cancellation.CancellationException) {
            throw e
        } catch (e: Exception) {
            // The exception is tracked only when a provider is set, but the caller gets null
            // either way.
            repository.provider?.let { BaseApplication.instance.settings.exceptionTracker.trackException(e, TAG, ON_BOARDING_EXCEPTION_MESSAGE, null) }
            null
        }
    }

    companion object {
        private const val TAG = "BACKEND_CUSTOM_ONBOARDING"
        private const val ON_BOARDING_EXCEPTION_MESSAGE = "Error fetching custom onboarding data from service"
        private const val CUSTOM_ONBOARDING_REQUEST_MSG = "ResultStatus: BACKEND CUSTOM ONBOARDING WILL BE CALLED"
        private const val CUSTOM_ONBOARDING_REQUEST_FAILED_MSG = "getCustomOnBoardingDataFromService :: Call request failed "
        private const val INSTALL_REFERRER_URL_PREFERENCES = "INSTALL_REFERRER_URL_PREFERENCES"
        private const val INSTALL_REFERRER_URL_KEY = "INSTALL_REFERRER_URL_KEY"
    }
}
