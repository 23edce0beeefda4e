/*
 * Keeps trip mode data in SharedPreferences as one JSON string under a single key. The string
 * wraps the domain model together with the next request date. Saving replaces any earlier entry,
 * reading parses it back with the shared Gson instance, and deleting removes the key. When the
 * preferences object is null, every operation does nothing and reads return null.
 */
package com.ixnerex.whitelabel.tripmode.flow.storage

import android.content.SharedPreferences
import com.ixnerex.whitelabel.commons.serialization.GsonParser
import com.ixnerex.whitelabel.tripmode.domain.TripModeDomainModel
import com.ixnerex.whitelabel.tripmode.log.Log
import com.ixnerex.whitelabel.tripmode.tracker.TripModeTraceTracker
import java.util.Date

class TripModeStorageImpl(
    private var sharedPreferences: SharedPreferences?
) : TripModeStorage {

    override fun saveTripModeData(
        tripModeData: TripModeDomainModel,
        nextRequestDate: Date?
    ) {
        val storageData = StorageData(
            tripModeData = tripModeData,
            loadNextRequestDate = nextRequestDate?.time,
        )
        val dataString: String = GsonParser.gson.toJson(storageData)
        Log.d("TRIP_MODE", "saveTripModeDataInStorage: $dataString")
        TripModeTraceTracker.saveTripModeDataInStorage()
        // apply writes in the background, while deleteData uses commit, which writes synchronously
        // before returning.
        sharedPreferences?.edit()?.putString(TRIP_MODE_DATA_KEY, dataString)?.apply()
    }

    override fun deleteData() {
        TripModeTraceTracker.wipingData()
        sharedPreferences?.edit()?.remove(TRIP_MODE_DATA_KEY)?.commit()
    }

    override fun getTripModeData(): StorageData? {
        val tripModeDataPref: String? = sharedPreferences?.getString(TRIP_MODE_DATA_KEY, null).also {
            Log.d("TRIP_MODE", "getTripModeDataFromStorage: $it")
            TripModeTraceTracker.getTripModeDataFromStorage()
        }
        var tripModeData: StorageData? = null

        tripModeDataPref?.let {
            tripModeData = GsonParser.gson.fromJson(it, StorageData::class.java)
        }

        return tripModeData
    }

    companion object {
        private const val TRIP_MODE_DATA_KEY = "trip_mode_data_key"
    }

}
