package com.ixnerex.whitelabel.tripmode.services.config

import app.core2.BaseApplication
import app.support3.TypedRemoteConfig
import com.ixnerex.whitelabel.auth.api.AuthApi
import com.ixnerex.whitelabel.tripmode.domain.TripModeCity

class TripModeConfigImpl : TripModeConfig {

    companion object {
        private const val REMOTE_CONFIG_KEY = "AND_TRIP_MODE_CONFIG"
        private const val DISABLED_KEY = "AND_TRIP_MODE_DISABLED"

        /**
         * City of the trip the user is in now; set by the entry manager when a started trip is
         * loaded.
         */
        @Volatile
        var currentCity: TripModeCity? = null
    }

    /**
     * Logged in means an initialized AuthApi holding a non-blank access token.
     */
    override fun isUserLoggedIn(): Boolean =
        AuthApi.isInitialized() && !AuthApi.get().accessToken.isNullOrBlank()

    /**
     * On unless the remote switch AND_TRIP_MODE_DISABLED is "true" (any case).
     */
    override fun isEnabledTripModeFeature(): Boolean {
        val reader = TypedRemoteConfig.remoteConfigPropertyReader
        val disabled = reader.readStringProperty(DISABLED_KEY) ?: reader.readProperty(DISABLED_KEY, false).toString()
        return !"true".equals(disabled, ignoreCase = true)
    }

    override fun getTripModeRemoteConfig(): TripModeRemoteConfig? =
        TypedRemoteConfig.getValidatedObject(TripModeRemoteConfig::class.java, REMOTE_CONFIG_KEY, true)

    override fun getEndDatePlusDays(): Int? = getTripModeRemoteConfig()?.endDatePlusDays

    override fun getDomain(): String? = BaseApplication.instance.getSettings().siteConfig.domain
}
