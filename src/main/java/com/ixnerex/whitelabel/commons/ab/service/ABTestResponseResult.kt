package com.ixnerex.whitelabel.commons.ab.service

import androidx.annotation.Keep

/**
 * Sealed, so all subtypes sit in this package and module, keeping when-checks exhaustive.
 */
@Keep
sealed class ABTestResponseResult
