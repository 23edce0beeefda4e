/*
 * Describes a loyalty tier by its code and optional background and tint colors.
 */
package com.ixnerex.whitelabel.commons.loyalty.model

import androidx.annotation.Keep

@Keep
data class LoyaltyTier (
    val code: String?,
    val bgColor: Int?,
    val imageTintColor: Int?
)
