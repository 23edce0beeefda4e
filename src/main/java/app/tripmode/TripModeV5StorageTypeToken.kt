package app.tripmode

import com.ixnerex.whitelabel.tripmode.v5.domain.service.TripModeV5StorageData
import com.google.gson.reflect.TypeToken

/**
 * Gson type token for [TripModeV5StorageData].
 */
class TripModeV5StorageTypeToken : TypeToken<TripModeV5StorageData>()
