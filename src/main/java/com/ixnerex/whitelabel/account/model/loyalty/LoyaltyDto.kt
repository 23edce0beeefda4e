/*
 * Holds a loyalty item's icon, title, points text and optional tier style.
 */
package com.ixnerex.whitelabel.account.model.loyalty

import androidx.annotation.Keep

@Keep
data class LoyaltyDto(
    val icon: String?,
    val title: String?,
    val points: String?,
    val style: AccountLoyaltyTierStyle?)
