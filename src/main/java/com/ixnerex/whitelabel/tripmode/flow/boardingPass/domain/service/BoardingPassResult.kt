package com.ixnerex.whitelabel.tripmode.flow.boardingPass.domain.service

import androidx.annotation.Keep

/**
 * Sealed, so subclasses are limited to this package and module.
 */
@Keep
sealed class BoardingPassResult {
}
