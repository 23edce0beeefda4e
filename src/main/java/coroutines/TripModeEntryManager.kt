/*
 * On each updateTripMode call, decides whether the trip-mode entry is shown and publishes the
 * result through state. It checks the session and loads the trip-mode response on the repository's
 * IO dispatcher. It then either clears stored data or activates the trip, starting tracking,
 * document prefetch, cache preparation and a chat navigation action as separate coroutines in the
 * caller's scope. tripModeActive and lastTripId live in the companion, so every instance shares
 * them.
 */
package coroutines

import android.support.v4.media.session.b_2

import app.core2.BaseApplication
import app.flight.ServiceAdapter
import app.option.AvailableTrip
import app.option.Choice
import app.option.TripStatus
import app.support3.TypedRemoteConfig
import app.tracking3.TripModeTracker
import app.tripmode.repository.TripModeV5RepositoryImpl

import analytics.AnalyticsHelper
import analytics.UpaTracker

import chat.ChatStateHolder

import com.ixnerex.whitelabel.DespegarWhitelabelApplication
import com.ixnerex.whitelabel.tripmode.services.config.TripModeRemoteConfig
import com.ixnerex.whitelabel.uicommon.actions.core.action.Action
import com.google.common.reflect.h0_2

import integration.AppIntegrations

import java.util.Date

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class TripModeEntryManager(
    private val application: DespegarWhitelabelApplication,
    private val repository: TripModeV5RepositoryImpl,
    private val store: h0_2,
) {
    private val session = AppIntegrations()
    private val dataStore = ServiceAdapter(22)
    /**
     * Each update sets FIRST, and only the active or hidden branch moves it on, so early exits and
     * a null response leave it at FIRST.
     */
    private val state = MutableStateFlow<TripStatus>(Choice.THIRD)
    /**
     * Serializes updates so state changes and the lastTripId comparison never interleave; launched
     * coroutines are not awaited and may run after it is released.
     */
    private val lock = Mutex()

    companion object {
        private var tripModeActive = false
        private var lastTripId: String? = null
    }

    /**
     * Yields null when either the response or its trip id is null.
     */
    suspend fun fetchTripId(): String? {
        return withContext(repository.ioDispatcher) {
            repository.getTripMode()
        }?.tripId
    }

    // Returns null when the repository has no trip mode response
    suspend fun updateTripMode(scope: CoroutineScope): Unit? = lock.withLock {
        state.value = Choice.FIRST

        TripModeTracker.logEvent("TRACE", "TripModeEntryManager :: User condition before start trip mode flow")

        // A missing token or a disabled feature ends the update after scheduling a wipe with a
        // null trip id.
        if (!session.hasValidAccessToken() || !session.isTripModeEnabled()) {
            scope.launch {
                repository.clearTripModeData(null)
            }
            // The tracker's session picks the message: a valid token there blames the remote
            // config, otherwise the user counts as logged out.
            val errorMessage = if (TripModeTracker.sessionState.hasValidAccessToken()) {
                "TripModeEntryManager:: flow stopped :: feature disable by remoteConfig :: wipe data"
            } else {
                "TripModeEntryManager:: flow stopped :: user is logged-out :: wipe data"
            }
            TripModeTracker.logEvent("ERROR", errorMessage)
            return@withLock Unit
        }

        val response = withContext(context = repository.ioDispatcher) {
            repository.getTripMode()
        }

        response?.let { tripModeResponse ->
            val today = Date()
            val showTripHeader = b_2.E(today, tripModeResponse.timeline)

            val timeline = tripModeResponse.timeline
            val config: TripModeRemoteConfig? =
                TypedRemoteConfig.getConfig(TripModeRemoteConfig::class.java, "AND_TRIP_MODE_CONFIG", true)
            val validTimeLine = b_2.I(today, timeline, config?.endDatePlusDays)

            // When this check passes, only this trip's data is cleared and state stays at FIRST.
            if (validTimeLine) {
                val tripId = tripModeResponse.tripId
                scope.launch {
                    repository.clearTripModeData(tripId)
                }
            } else {
                // Only the showTripHeader result decides here between activating the trip and
                // hiding the entry.
                if (!validTimeLine && showTripHeader) {
                    tripModeActive = true
                    state.value = AvailableTrip(tripId = tripModeResponse.tripId)

                    scope.launch(TripModeSessionSingletons.exceptionHandler) {
                        startTripModeSessionTracking(tripModeResponse)
                    }

                    val expectFlightV5Open = tripModeResponse.contentPrefetch
                    expectFlightV5Open?.let {
                        if (it.isNotEmpty()) {
                            // The analytics tag joins the names, for example ["a.pdf", "b.pdf"]
                            // becomes "a.pdf|b.pdf". The download gets the list itself.
                            val query = it.joinToString("|")
                            BaseApplication.instance.tags
                            val baseEventTags = mapOf("file" to query)
                            UpaTracker.track(
                                "mobile_interactions",
                                AnalyticsHelper.buildEvent("request", "tripModeCache", baseEventTags),
                                null,
                                true
                            )
                            scope.launch(EntrySingletons.exceptionHandler) {
                                EntrySingletons.cache.getDocuments(downloadedUrls = it)
                            }
                        } else {
                            TripModeTracker.logEvent("TRACE", "TripModeEntryManager :: No documents for download")
                        }
                    }

                    // A null trip id skips cache preparation. Otherwise the first run creates the
                    // shared state holder.
                    tripModeResponse.tripId?.let { tripId ->
                        scope.launch(TripModeCacheSingletons.exceptionHandler) {
                            prepareTripModeCacheOnIo(application, tripId)
                        }
                    }

                    // Emits once per change of trip id across all instances. For ids "A", "A",
                    // "B", only the first and third calls emit, and a null id on the first call
                    // emits nothing.
                    if (tripModeResponse.tripId != lastTripId) {
                        lastTripId = tripModeResponse.tripId
                        val actions = arrayListOf(
                            Action(
                                actionType = "navigate",
                                link = dataStore.buildTripModeUrl()
                            )
                        )
                        // Emitting in a launched coroutine keeps a suspending emit from holding
                        // the mutex.
                        scope.launch {
                            ChatStateHolder.actions.emit(actions)
                        }
                    }

                } else {
                    tripModeActive = false
                    state.value = Choice.SECOND
                    TripModeTracker.logHideEntryButton(today.toString(), showTripHeader, validTimeLine)
                }
            }
        }
    }
}
