/*
 * Declares the trip mode check and suspend data reload.
 */
package com.ixnerex.whitelabel.commons.tripMode

import kotlinx.coroutines.CoroutineScope

interface TripModeManager {
    fun tripModeIsAvailable(): Boolean
    suspend fun reloadData(externalScope: CoroutineScope)
}
