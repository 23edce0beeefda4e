/*
 * Holds a loyalty points value, kept as a string, and its tier.
 */
package com.ixnerex.whitelabel.commons.loyalty.model

import androidx.annotation.Keep

@Keep
data class Loyalty (
    val points: String?,
    val tierCode: LoyaltyTier?,
)
