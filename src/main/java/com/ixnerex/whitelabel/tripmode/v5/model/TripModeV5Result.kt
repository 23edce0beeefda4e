package com.ixnerex.whitelabel.tripmode.v5.model

import androidx.annotation.Keep

/**
 * Sealed, so every subclass must live in this package and module.
 */
@Keep
sealed class TripModeV5Result
