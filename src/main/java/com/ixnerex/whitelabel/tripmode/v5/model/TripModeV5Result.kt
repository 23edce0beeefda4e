/*
 * Serves as a memberless abstract base that trip-mode v5 results extend.
 */
package com.ixnerex.whitelabel.tripmode.v5.model

import androidx.annotation.Keep

@Keep
abstract class TripModeV5Result
