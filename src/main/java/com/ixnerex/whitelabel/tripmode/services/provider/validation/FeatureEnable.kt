/*
 * Passes this trip mode constraint only while the config's feature flag is true, read afresh on
 * each call.
 */
package com.ixnerex.whitelabel.tripmode.services.provider.validation

import com.ixnerex.whitelabel.tripmode.services.config.TripModeConfig

class FeatureEnable(private val tripModeConfig: TripModeConfig): TripModeConstraint {

    override fun validate(): Boolean = tripModeConfig.isEnabledTripModeFeature

}
