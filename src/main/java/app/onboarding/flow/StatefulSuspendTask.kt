/*
 * Runs one of six coroutine bodies picked by a kind code. They track a flight-status view, start
 * two relocation coroutines, snap a drag offset, navigate onboarding to the current step, load a
 * remote config value into a temp file, or dispatch actions and then reload the home view. Kinds
 * 1, 2 and 4 have dedicated constructors; kinds 0 and 3 and any other value come through the
 * generic constructor, where the caller passes the kind. Every constructor fills target and four
 * slots by position, and invoke casts them back, so slot order and branch must stay in step.
 */
package app.onboarding.flow

import app.coroutines.DismissAction
import app.coroutines.SuspendTask
import app.coroutines.SuspendTaskLambda
import androidx.compose.runtime.IntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.navigation.NavHostController
import androidx.navigation.navOptions
import com.ixnerex.whitelabel.conetentmanager.fetchContentFlow.model.RepositoryFolder
import com.ixnerex.whitelabel.onboarding.model.OnboardingStepModel
import com.ixnerex.whitelabel.tripmode.flow.flightStatus.model.FlightStatusUiState
import app.tracking3.FlightStatusTracker
import actions.ActionDispatcher
import compose.relocation.RelocationSource
import compose.modifier.ModifierState
import app.dispatch2.NavOptionsLambda
import java.io.File
import app.tripmode.flight.LoadFlightInfo
import app.util2.AppUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.onboarding.analytics.OnboardingTracker
import app.home2.HomeViewModel
import app.content2.RemoteContentSource
import analytics.events.MobileInteractionAction
import app.support3.RemoteConfigProperties

/** Several coroutine bodies sharing one class; [kind] selects the body that runs. */
class StatefulSuspendTask private constructor(
    val kind: Int,
    var target: Any?,
    val firstArg: Any?,
    val secondArg: Any?,
    val thirdArg: Any?,
    val fourthArg: Any?,
) : suspend (CoroutineScope) -> Any? {

    /**
     * Kind 4 keeps the folder in target, then path, language, country and content source in the
     * slots. This slot order differs from the parameter order.
     */
    constructor(
        currentRepositoryFolder: RepositoryFolder,
        path: String,
        currentDatasource: RemoteContentSource,
        currentLanguage: String,
        currentCountry: String?,
    ) : this(4, currentRepositoryFolder, path, currentLanguage, currentCountry, currentDatasource)

    /**
     * Kind 2 keeps density in target and moves the flag state to the last slot, after the two size
     * states and the offset state.
     */
    constructor(
        density: Density,
        flagState: MutableState<*>,
        firstDpState: MutableState<*>,
        secondDpState: MutableState<*>,
        offsetState: MutableState<*>,
    ) : this(2, density, firstDpState, secondDpState, offsetState, flagState)

    /**
     * Kind 1 has no target; the relocation source, modifier state, navigation callback and dismiss
     * action fill the slots in order.
     */
    constructor(
        relocationSource: RelocationSource,
        modifierState: ModifierState,
        goToNotificationScreen: () -> Unit,
        pendingDismiss: DismissAction,
    ) : this(1, null, relocationSource, modifierState, goToNotificationScreen, pendingDismiss)

    /**
     * The generic form serves the remaining kinds: the caller chooses the kind, and the state
     * always lands in the last slot. Kinds 0 and 3 and the fallback branch read that slot as a
     * MutableState.
     */
    constructor(
        target: Any?,
        firstArg: Any?,
        secondArg: Any?,
        thirdArg: Any?,
        state: MutableState<*>,
        kind: Int,
    ) : this(kind, target, firstArg, secondArg, thirdArg, state)

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope): Any? {
        when (kind) {
            0 -> {
                val state = fourthArg as MutableState<*>
                // Tracking fires only while the UI state's content is a LoadFlightInfo; any other
                // content returns Unit without tracking. The slots hold carrier code, flight
                // number and date, in that order.
                if ((state.value as FlightStatusUiState).contentState is LoadFlightInfo) {
                    val carrierCode = firstArg as String
                    val flightNumber = secondArg as String
                    val flightDate = thirdArg as String
                    FlightStatusTracker.trackMobileInteraction(
                        MobileInteractionAction.SHOW,
                        "flight-status",
                        mapOf(
                            "carrier_code" to carrierCode,
                            "flight_number" to flightNumber,
                            "flight_date" to flightDate,
                        ),
                    )
                }
                return Unit
            }
            1 -> {
                val relocationSource = firstArg as RelocationSource
                // Both child coroutines launch in the given scope and run concurrently. The return
                // value is the Job of the second one, which gets the dismiss action.
                scope.launch(
                    block = SuspendTask(relocationSource, secondArg as ModifierState, thirdArg as () -> Unit, null),
                )
                return scope.launch(block = SuspendTaskLambda(relocationSource, fourthArg as DismissAction, null, 15))
            }
            2 -> {
                val offsetState = thirdArg as MutableState<Float>
                // Snapping happens only while the flag state holds false.
                if (!((fourthArg as MutableState<*>).value as Boolean)) {
                    val density = target as Density
                    val firstDpState = firstArg as State<*>
                    val secondDpState = secondArg as State<*>
                    // Worked example at density 2: sizes of 100dp and 50dp give 200 and 100 px,
                    // for a total of 300. An offset of 150 is a ratio of 0.5 and snaps to 300,
                    // while 90 gives 0.3 and snaps to 0; a ratio of exactly 0.4 also goes to 0.
                    val first = with(density) { (firstDpState.value as Dp).toPx() }
                    val total = with(density) { (secondDpState.value as Dp).toPx() } + first
                    // Snap to the full size once more than 40% of it is reached, otherwise back to zero.
                    offsetState.value = if (!((offsetState.value as Number).toFloat() / total > 0.4f)) 0.0f else total
                }
                return Unit
            }
            3 -> {
                val navController = target as NavHostController
                val step = (fourthArg as MutableState<*>).value as OnboardingStepModel?
                val id = step?.id
                val currentRoute = navController.currentBackStackEntry?.destination?.route
                // Navigation happens only for a non-blank step id that is in the known route set
                // and is not already the current route, so repeated runs with the same step push
                // nothing new.
                if (id != null && !id.isBlank() && (firstArg as Set<*>).contains(id) && currentRoute != id) {
                    try {
                        navController.navigate(id, navOptions(NavOptionsLambda(navController, 16)))
                    } catch (e: Exception) {
                        // Any navigation exception is reported to the optional tracker, and then
                        // the callback in the third slot runs; the exception is not rethrown.
                        val onboardingTracker = secondArg as OnboardingTracker?
                        onboardingTracker?.sendError(e, "OnBoardingView", "Error navigating to $id")
                        (thirdArg as () -> Unit).invoke()
                    }
                }
                return Unit
            }
            4 -> {
                val currentDatasource = fourthArg as RemoteContentSource
                // Localizable files use a built key instead of the path. Language es with country
                // mx gives IOS_LOCALIZABLES_ES_MX, and a null or blank country gives
                // IOS_LOCALIZABLES_ES; other folders use the path as is.
                val filePath = if (target as RepositoryFolder == RepositoryFolder.LOCALIZABLES) {
                    val currentLanguage = secondArg as String
                    val currentCountry = thirdArg as String?
                    val builder = StringBuilder("IOS_LOCALIZABLES_")
                    builder.append(currentLanguage.uppercase())
                    if (currentCountry != null && !currentCountry.isBlank()) {
                        builder.append("_")
                        builder.append(currentCountry.uppercase())
                    }
                    builder.toString()
                } else {
                    firstArg as String
                }

                // The remote value is preferred; the local value is read only when the remote one
                // is null.
                val result = RemoteConfigProperties.remoteConfigPropertyReader.getRemoteValue(filePath)
                    ?: RemoteConfigProperties.remoteConfigPropertyReader.getValue(filePath, false)

                var file: File? = null
                // A null or empty value returns null without creating a file.
                if (!result.isNullOrEmpty()) {
                    try {
                        // The key becomes the temp file name prefix. If creating or writing
                        // throws, the error is tracked with the key and null is returned.
                        val tempFile = File.createTempFile(filePath, ".json")
                        tempFile.writeText(result)
                        file = tempFile
                    } catch (e: Exception) {
                        AppUtils.trackException(
                            currentDatasource.errorTracker,
                            e,
                            RemoteContentSource::class.java.name,
                            mapOf(
                                "message" to "FirebaseRepository - RESOURCE READING FAILED, AN EXCEPTION WAS THROWN",
                                "fullKey" to filePath,
                            ),
                        )
                    }
                }
                return file
            }
            else -> {
                val isLoadingState = fourthArg as MutableState<Boolean>
                // Work runs only when the int state is above zero. The loading flag stays true
                // across dispatch and reload, and the finally block clears it even when either one
                // throws.
                if ((thirdArg as IntState).intValue > 0) {
                    isLoadingState.value = true
                    try {
                        (target as ActionDispatcher).dispatchAll(firstArg as List<*>)
                        (secondArg as HomeViewModel).reload()
                    } finally {
                        isLoadingState.value = false
                    }
                }
                return Unit
            }
        }
    }
}
