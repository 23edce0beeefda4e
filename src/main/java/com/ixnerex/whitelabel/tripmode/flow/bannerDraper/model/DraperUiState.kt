package com.ixnerex.whitelabel.tripmode.flow.bannerDraper.model

import androidx.annotation.Keep

/**
 * Sealed, so subclasses must share this package and module, which lets when-expressions over it be
 * exhaustive.
 */
@Keep
sealed class DraperUiState
