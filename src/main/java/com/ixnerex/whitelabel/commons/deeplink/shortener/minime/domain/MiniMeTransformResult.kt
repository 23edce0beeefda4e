package com.ixnerex.whitelabel.commons.deeplink.shortener.minime.domain

import androidx.annotation.Keep

/**
 * Because the class is sealed, every subclass must sit in this package and module.
 */
@Keep
sealed class MiniMeTransformResult
