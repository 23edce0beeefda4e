/*
 * Runs one of three coroutine bodies, chosen by a kind code that the public constructor used sets.
 * Kind 0 logs a flight-status breadcrumb and starts initial data loading, kind 1 reports a shown
 * login step and opens the login screen, and kind 2 resolves a bundled asset file to an asset URL.
 * Each public constructor packs its arguments into the same target and five argument slots, and
 * invoke casts them back by position. A constructor's slot order and its matching branch must
 * therefore change together.
 */
package app.onboarding.flow

import app.coroutines.InitialDataTask
import app.coroutines.OnboardingSource
import android.content.Context
import android.os.Bundle
import androidx.lifecycle.viewModelScope
import com.ixnerex.whitelabel.auth.api.AuthApi
import com.ixnerex.whitelabel.conetentmanager.fetchContentFlow.model.RepositoryFolder
import com.ixnerex.whitelabel.onboarding.model.OnBoardingScreenDto
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import java.io.Serializable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.onboarding.analytics.OnboardingAnalytics
import app.onboarding2.OnBoardingStepFromJson
import app.onboarding2.OnboardingDismissListener
import app.coroutines.context.ContextDispatcherHolder
import app.serialization.GsonProvider
import flightstatus.FlightStatusViewModel

/** Several coroutine bodies sharing one class; [kind] selects the body that runs. */
class MixedSuspendTask private constructor(
    val kind: Int,
    var target: Any?,
    val firstArg: Any?,
    val secondArg: Serializable?,
    val thirdArg: Any?,
    val fourthArg: Serializable?,
    val fifthArg: Any?,
) : suspend (CoroutineScope) -> Any? {

    /**
     * Kind 2 puts the content source in target, then path, language, country, resource prefix and
     * extension in the five slots, in that order.
     */
    constructor(
        path: String,
        currentLanguage: String?,
        currentCountry: String?,
        currentDatasource: ContextDispatcherHolder,
        resourcePrefix: String,
        extension: String,
    ) : this(2, currentDatasource, path, currentLanguage, currentCountry, resourcePrefix, extension)

    /**
     * Kind 1 leaves target null and keeps the step, screen data, context, onboarding source and
     * scope in the slots, in that order.
     */
    constructor(
        currentStepFromJson: OnBoardingStepFromJson,
        onBoardingScreenDto: OnBoardingScreenDto,
        activity: Context,
        relocationSource: OnboardingSource,
        viewModelScope: CoroutineScope,
    ) : this(1, null, currentStepFromJson, onBoardingScreenDto, activity, relocationSource, viewModelScope)

    /**
     * Kind 0 keeps the view model in target and the five flight strings in the slots, in parameter
     * order.
     */
    constructor(
        viewModel: FlightStatusViewModel,
        flightNumber: String,
        carrierCode: String,
        airlineCode: String,
        airportCode: String,
        dateFormatted: String,
    ) : this(0, viewModel, flightNumber, carrierCode, airlineCode, airportCode, dateFormatted)

    /**
     * Returns Unit for kinds 0 and 1. Any other kind returns the asset URL string, or null when
     * none of the candidate folders holds the file.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? {
        when (kind) {
            0 -> {
                val viewModel = target as FlightStatusViewModel
                val flightNumber = firstArg as String
                val carrierCode = secondArg as String
                val airlineCode = thirdArg as String
                val airportCode = fourthArg as String
                val dateFormatted = fifthArg as String
                viewModel.currentAnalytics.sendBreadcrumb(
                    "FlightStatusViewModel :: loadInitialData Started",
                    mapOf(
                        "flight_number" to flightNumber,
                        "carrier_code" to carrierCode,
                    ),
                )
                // Loading runs in the view model's own scope rather than in the scope passed in,
                // so this body returns Unit right after the launch without waiting for the load to
                // finish.
                viewModel.viewModelScope.launch(
                    block = InitialDataTask(
                        viewModel,
                        flightNumber,
                        carrierCode,
                        airlineCode,
                        airportCode,
                        dateFormatted,
                        null,
                        8,
                    ),
                )
                return Unit
            }
            1 -> {
                val onBoardingScreenDto = secondArg as OnBoardingScreenDto
                val currentStepFromJson = firstArg as OnBoardingStepFromJson
                val onboardingTracker = currentStepFromJson.onboardingTracker
                // The event and the step-shown call both run only when the step has a tracker; a
                // missing tracker skips analytics but not the login launch below.
                if (onboardingTracker != null) {
                    (onboardingTracker as OnboardingAnalytics).sendEvent(
                        mapOf(
                            "message" to "LoginFull step was shown",
                            "step_id" to onBoardingScreenDto.onboardingStepModel.id.toString(),
                        ),
                    )
                }
                if (onboardingTracker != null) {
                    (onboardingTracker as OnboardingAnalytics).trackStepShown(onBoardingScreenDto.onboardingStepModel)
                }

                // The step's content model is serialized to JSON with the shared Gson setup and
                // handed to the login screen under a fixed bundle key.
                val bundle = Bundle()
                bundle.putString(
                    "LoginHomeActivity.CUSTOM_LOGIN_BUNDLE",
                    GsonInstrumentation.toJson(GsonProvider.createGson(), onBoardingScreenDto.onboardingStepContentModel),
                )

                // The login screen opens only when the auth API value is present. Its dismiss
                // listener gets the step, screen data, onboarding source and scope captured by
                // this task.
                val authApi: AuthApi? = currentStepFromJson.authApi.value
                if (authApi != null) {
                    authApi.startLoginActivity(
                        thirdArg as Context,
                        OnboardingDismissListener(
                            currentStepFromJson,
                            onBoardingScreenDto,
                            fourthArg as OnboardingSource,
                            fifthArg as CoroutineScope,
                        ),
                        "onboarding",
                        bundle,
                    )
                } else if (onboardingTracker != null) {
                    // With no auth API the failure is only reported, and only if a tracker exists;
                    // nothing is thrown and Unit is still returned.
                    onboardingTracker.sendError(
                        Exception("AuthApi is not initialized"),
                        "OnBoardingLoginFullStepRenderer",
                        "OnBoardingLoginFullStepRenderer calls authApi which is null",
                    )
                }
                return Unit
            }
            else -> {
                val currentCountry = thirdArg as String?
                val extension = fifthArg as String
                val resourcePrefix = fourthArg as String
                val currentDatasource = target as ContextDispatcherHolder
                val path = firstArg as String
                val currentLanguage = secondArg as String?

                val folderPath = "${RepositoryFolder.FEATURES.folderName}/$path/${currentLanguage?.lowercase()}"
                // Worked example: path promo, language ES and country mx give F/promo/es-MX,
                // F/promo/es and F/promo, where F is the FEATURES folder name.
                val countryCode = currentLanguage?.lowercase()
                val countryIso = currentCountry?.uppercase()
                val countryFolderPath = "${RepositoryFolder.FEATURES.folderName}/$path/$countryCode-$countryIso"
                val fullContentPath = "${RepositoryFolder.FEATURES.folderName}/$path"
                // A folder listing that comes back null becomes an empty array, so a missing
                // folder simply fails the membership checks below.
                val assetsInCountryPath =
                    currentDatasource.context.assets.list(countryFolderPath) ?: arrayOf()
                val assetsInLocalePath = currentDatasource.context.assets.list(folderPath) ?: arrayOf()
                val assetsInPath = currentDatasource.context.assets.list(fullContentPath) ?: arrayOf()

                // Prefix banner and extension html give banner.html, which must match one of the
                // names a folder lists exactly.
                val fileName = "$resourcePrefix.$extension"

                // Most specific match first: language-country folder, then language folder, then the plain folder.
                return if (!currentCountry.isNullOrEmpty() && fileName in assetsInCountryPath) {
                    // The country check is skipped for a null or empty country. Such a country
                    // still builds a folder path, ending in es-null or es-, but that path is never
                    // consulted.
                    LogInstrumentation.d(
                        "ContentWorkerExample",
                        "Se encotró el compornente para el país \"$countryFolderPath/$fileName\"",
                    )
                    "file:///android_asset/$countryFolderPath/$fileName"
                } else if (fileName in assetsInLocalePath) {
                    LogInstrumentation.d(
                        "ContentWorkerExample",
                        "No se encontró el archivo para el país indicado per si para el lenguaje $folderPath/$fileName\"",
                    )
                    "file:///android_asset/$folderPath/$fileName"
                } else if (fileName in assetsInPath) {
                    // This last fallback returns a URL under the plain path folder, which carries
                    // no language or country.
                    LogInstrumentation.d(
                        "ContentWorkerExample",
                        "No se encontró el archivo para el país indicado pero se encontró sin parametrizar $folderPath/" +
                            "$assetsInPath\"",
                    )
                    "file:///android_asset/$fullContentPath/$fileName"
                } else {
                    // None of the three folders holds the file, so the result is null.
                    LogInstrumentation.d("ContentWorkerExample", "NO se encontró el file :: $fileName")
                    null
                }
            }
        }
    }
}
