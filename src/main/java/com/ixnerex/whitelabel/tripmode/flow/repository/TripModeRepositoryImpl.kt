package com.ixnerex.whitelabel.tripmode.flow.repository

import app.core2.BaseApplication
import app.serialization.GsonProvider
import com.ixnerex.whitelabel.tripmode.domain.TripModeDomainModel
import com.ixnerex.whitelabel.tripmode.flow.TmHomeDto
import com.ixnerex.whitelabel.tripmode.flow.service.TripModeService
import com.ixnerex.whitelabel.tripmode.flow.storage.TripModeStorage
import com.ixnerex.whitelabel.tripmode.log.Log
import com.ixnerex.whitelabel.tripmode.services.config.TripModeConfigImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Date

/**
 * Trip mode data from storage while the refresh validator says it is fresh, else from the trip
 * mode service (a successful answer replaces the stored one; a failed call keeps it).
 */
internal class TripModeRepositoryImpl(
    private val service: TripModeService,
    private val storage: TripModeStorage,
    private val refreshValidator: TripModeHourRefreshValidator,
    private val tripModeConfig: TripModeConfigImpl
) : TripModeRepository {

    override suspend fun getTripModeModel(): TripModeDomainModel? = withContext(Dispatchers.IO) {
        val stored = storage.getTripModeData()
        val lastRequest = stored?.lastRequestDate()
        if (stored?.tripModeData != null && lastRequest != null && !refreshValidator.isTimeToRefresh(lastRequest)) {
            stored.tripModeData
        } else {
            fetch() ?: stored?.tripModeData
        }
    }

    override suspend fun getTripModeDto(): TmHomeDto? = getTripModeModel()?.toDto()

    override suspend fun getTripLatestModeDto(): TmHomeDto? = withContext(Dispatchers.IO) { fetch()?.toDto() }

    override suspend fun deleteTripModeData() = withContext(Dispatchers.IO) { storage.deleteData() }

    /** Calls the service; null when the call fails or its body can't be read (nothing is saved then). */
    private suspend fun fetch(): TripModeDomainModel? = try {
        val site = BaseApplication.instance.getSettings().siteConfig.countryCode.orEmpty()
        val response = service.getTripModeData(API_VERSION, COMPANY_ID, site)
        val body = response.body()?.string()
        if (response.isSuccessful && body != null) {
            GsonProvider.createGson().fromJson(body, TripModeDomainModel::class.java)?.also {
                storage.saveTripModeData(it, Date())
            }
        } else {
            Log.d("TRIP_MODE", "TripModeRepository :: request failed with code ${response.code()}")
            null
        }
    } catch (exception: Exception) {
        Log.d("TRIP_MODE", "TripModeRepository :: request failed: ${exception.message}")
        null
    }

    /** The trip mode home: the "home" content view plus the header, the other views and the refresh actions. */
    private fun TripModeDomainModel.toDto() = TmHomeDto(
        header = header,
        homeView = contentView?.firstOrNull { it.name == HOME_VIEW_ID },
        contentView = contentView,
        refreshActions = refreshActions
    )

    private companion object {
        const val API_VERSION = "v1"
        const val COMPANY_ID = "1"
        const val HOME_VIEW_ID = "home"
    }
}
