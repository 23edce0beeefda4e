/*
 * Passes this trip mode constraint only while the config reports a logged-in user, read on each
 * call.
 */
package com.ixnerex.whitelabel.tripmode.services.provider.validation

import com.ixnerex.whitelabel.tripmode.services.config.TripModeConfig

class UserAuthentication(private val tripModeConfig: TripModeConfig): TripModeConstraint {

    override fun validate(): Boolean = tripModeConfig.isUserLoggedIn

}
