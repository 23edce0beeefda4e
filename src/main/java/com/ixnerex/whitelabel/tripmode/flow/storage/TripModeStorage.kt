package com.ixnerex.whitelabel.tripmode.flow.storage

import androidx.annotation.Keep
import com.ixnerex.whitelabel.tripmode.domain.TripModeDomainModel
import java.util.Date

/** Local copy of the last trip mode answer and when it was fetched. */
interface TripModeStorage {
    fun saveTripModeData(tripModeData: TripModeDomainModel, nextRequestDate: Date?)
    fun deleteData()
    fun getTripModeData(): StorageData?
}

/** What [TripModeStorage] keeps: the model and the time of its request (epoch ms). */
@Keep
data class StorageData(
    val tripModeData: TripModeDomainModel?,
    val loadNextRequestDate: Long?
) {
    fun lastRequestDate(): Date? = loadNextRequestDate?.let { Date(it) }
}
