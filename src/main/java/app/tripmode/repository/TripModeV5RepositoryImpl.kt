/*
 * Keeps a locally stored trip-mode response and refreshes it from a remote source once it has
 * expired and a user is logged in. getCachedResponse asks the expiration policy whether the stored
 * data is still fresh. If it is not, getCachedResponse calls fetchForLoggedUser, which checks the
 * access token and user id before calling refreshFromRemote. refreshFromRemote sends the cached
 * eTag and hands a Success to saveResponse, which stores it with the current time. getTimeline
 * converts the stored data and publishes one of its cities to AppIntegrations.tripModeCity.
 * Failures are traced and fall back to the cached response or null.
 */
package app.tripmode.repository

import app.database.migrations.BoardingPassRepository
import app.dispatch4.MultiTypeHandler
import app.tracking3.TripModeTracker
import com.ixnerex.whitelabel.auth.api.AuthApi
import com.ixnerex.whitelabel.tripmode.domain.TripModeCity
import com.ixnerex.whitelabel.tripmode.v5.domain.service.TripModeV5StorageData
import com.ixnerex.whitelabel.tripmode.v5.model.TripModeV5Response
import integration.AppIntegrations
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import mapping.CoroutineRenderer
import tripmode.model.Empty
import tripmode.model.Idle
import tripmode.model.Success
import tripmode.model.TripModeV5Dto
import java.util.Calendar
import java.util.Date

internal class TripModeV5RepositoryImpl(
    private val remoteDataSource: BoardingPassRepository,
    private val storage: MultiTypeHandler,
    private val tripModeSettings: AppIntegrations,
    private val expirationPolicy: BoardingPassRepository,
) {

    internal val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
    private val storageLock = Mutex()
    private val fetchLock = Mutex()

    suspend fun fetchForLoggedUser(
        cached: TripModeV5Response?,
    ): TripModeV5Response? = try {
        // Without a valid access token no remote call is made and the cached response comes back
        // unchanged.
        if (tripModeSettings.hasValidAccessToken()) {
            // AuthApi.get() is reached only after isInitialized(), so an uninitialized auth module
            // gives a null id instead of a call.
            val userId = (if (AuthApi.isInitialized()) AuthApi.get().userLogged else null)?.id
            // A null refresh result falls back to cached, so the caller keeps the last known
            // response.
            if (!userId.isNullOrEmpty()) refreshFromRemote(cached) ?: cached else cached
        } else cached
    } catch (e: Exception) {
        TripModeTracker.instance.traceRemoteProviderUnexpectedFailure(
            "TripModeRepositorV5yImpl",
            "UNEXPECTED_ERROR",
            e.message,
        )
        cached
    }

    /**
     * Only one refresh runs at a time; a second caller waits for the lock and then makes its own
     * request.
     */
    suspend fun refreshFromRemote(cached: TripModeV5Response?): TripModeV5Response? = fetchLock.withLock {
        try {
            val userId = tripModeSettings.getLoggedUserId()
            val dto: TripModeV5Response? = if (userId != null) {
                // Passing the cached eTag lets the remote side answer Idle when nothing changed.
                when (val result = remoteDataSource.fetchTripModeFromApi(
                    userId,
                    cached?.eTag,
                )) {
                    is Success -> saveResponse(result)
                    // Nothing changed remotely, the cached response stays valid
                    is Idle -> cached
                    Empty -> null
                }
            } else null
            // Any null outcome is traced here and returned as null: no user id, Empty, or Idle
            // with no cached response.
            dto ?: run {
                TripModeTracker.instance.traceEmptySsoCountryCode(
                    "TripModeV5RepositoryImpl",
                )
                null
            }
        } catch (e: Exception) {
            TripModeTracker.instance.traceRemoteProviderUnexpectedFailure(
                "TripModeRepositorV5yImpl",
                "UNEXPECTED_ERROR",
                e.message,
            )
            null
        }
    }

    suspend fun getTimeline(): TripModeV5Dto? {
        // With nothing stored, tripModeCity is left as it was.
        val storedData = storage.loadTripModeData() ?: run {
            return null
        }
        return CoroutineRenderer.toTripModeV5Dto(
            storedData.lastTimeCalled(),
            storedData.lastResponse,
        ).also {
            it.timeline?.citiesByDate?.let { cities ->
                val current = Date()
                // compareBy places null dates before all others.
                val sortedCities = cities.sortedWith(compareBy { sorted -> sorted.date })
                // Keeps the latest city whose date is not after now
                var lastCity: TripModeCity? = null
                for (city in sortedCities) {
                    val date = city.date
                    // The first city is always taken. For example, with now June 10 and cities
                    // dated June 1, June 5 and June 20: June 1 is taken, June 5 replaces it, and
                    // June 20 is skipped as future, leaving June 5.
                    if (date == null || lastCity == null) {
                        lastCity = city
                        continue
                    }
                    if (current < date) continue
                    if (date < lastCity.date) continue
                    lastCity = city
                }
                // An empty city list sets this to null.
                AppIntegrations.tripModeCity = lastCity
            }
        }
    }


    suspend fun saveResponse(data: Success): TripModeV5Response? {
        // This time becomes lastTimeCalled, which the expiration check later compares against.
        val time = Calendar.getInstance().time
        val storageData: TripModeV5StorageData = storage.saveTripModeData(data.data, time)
        return storageData.lastResponse
    }

    suspend fun getCachedResponse(): TripModeV5Dto? {
        val storedData = storage.loadTripModeData()
        val lastTimeCalled = storedData?.lastTimeCalled()
        if (storedData != null && lastTimeCalled != null) {
            val current = Calendar.getInstance().time
            // While the stored data is fresh, no network call is made.
            if (!expirationPolicy.isExpired(current, lastTimeCalled)) {
                return CoroutineRenderer.toTripModeV5Dto(storedData.lastTimeCalled(), storedData.lastResponse)
            }

            val calledAt = storedData.lastTimeCalled()
            val updated = storedData.lastResponse
            val refreshed = fetchForLoggedUser(updated)
            // Storage is read again to pick up the timestamp written by a successful refresh, with
            // the old one kept otherwise.
            return CoroutineRenderer.toTripModeV5Dto(
                storage.loadTripModeData()?.lastTimeCalled() ?: calledAt,
                refreshed,
            )
        }
        // If there is no stored data or no timestamp, whatever exists is converted without any
        // refresh.
        return CoroutineRenderer.toTripModeV5Dto(storedData?.lastTimeCalled(), storedData?.lastResponse)
    }

    companion object {
        @Volatile
        private var instance: TripModeV5RepositoryImpl? = null
    }
}
