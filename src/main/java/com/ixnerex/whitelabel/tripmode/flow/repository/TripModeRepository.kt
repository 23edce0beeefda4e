package com.ixnerex.whitelabel.tripmode.flow.repository

import com.ixnerex.whitelabel.tripmode.domain.TripModeDomainModel
import com.ixnerex.whitelabel.tripmode.flow.TmHomeDto

/**
 * getTripModeDto may return stored data, while getTripLatestModeDto always calls the API and
 * returns null on failure.
 */
internal interface TripModeRepository {
    /**
     * Returns the [TripModeDomainModel]; null when none is stored and none can be fetched.
     */
    suspend fun getTripModeModel(): TripModeDomainModel?

    /**
     * Returns the current [TmHomeDto] available. If none is in storage, makes an API call and saves the data into
     * storage for future use before returning.
     */
    suspend fun getTripModeDto(): TmHomeDto?

    /**
     * Forces an API call to get the latest [TmHomeDto] and then updates storage before returning.
     *
     * If the API call fails this method returns null and nothing is saved into storage.
     */
    suspend fun getTripLatestModeDto(): TmHomeDto?

    suspend fun deleteTripModeData()
}
