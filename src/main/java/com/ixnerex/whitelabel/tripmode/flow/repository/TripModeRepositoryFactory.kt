/*
 * Lazily builds a single TripModeRepository, wiring the TripMode service, storage over private
 * shared preferences, and an hour-based refresh validator that shares one TripModeConfigImpl with
 * the repository.
 */
package com.ixnerex.whitelabel.tripmode.flow.repository

import android.content.Context
import com.ixnerex.whitelabel.tripmode.flow.service.TripModeServiceProvider
import com.ixnerex.whitelabel.tripmode.flow.storage.TripModeStorageImpl
import com.ixnerex.whitelabel.tripmode.services.config.TripModeConfigImpl

internal object TripModeRepositoryFactory {

    private const val TRIP_MODE_SHARED_PREFERENCES = "trip_mode_shared_preferences"
    @Volatile
    private var savedInstance: TripModeRepository? = null

    fun create(context: Context): TripModeRepository {
        // The unlocked check skips locking once an instance exists; the recheck inside the lock
        // stops racing callers from each creating one.
        if (savedInstance == null) {
            synchronized(this) {
                if (savedInstance == null) {
                    savedInstance = newInstance(context)
                }
            }
        }
        return savedInstance!!
    }

    private fun newInstance(context: Context): TripModeRepository {
        // applicationContext keeps the cached instance from holding the caller's Context, such as
        // an Activity.
        val sp = context.applicationContext
            .getSharedPreferences(TRIP_MODE_SHARED_PREFERENCES, Context.MODE_PRIVATE)
        val tripModeConfig = TripModeConfigImpl()

        return TripModeRepositoryImpl(
            TripModeServiceProvider.getTripModeService(),
            TripModeStorageImpl(sp),
            TripModeHourRefreshValidator(tripModeConfig),
            tripModeConfig
        )
    }
}
