/*
 * Holds a reel's image source, read by Gson from the JSON key src.
 */
package com.ixnerex.whitelabel.tripmode.flow.repository.reels.model

import androidx.annotation.Keep

@Keep
data class TripModeReelsImageModel(val src: String?)
