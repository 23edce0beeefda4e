/*
 * Pairs a loyalty points text with the Background that styles it.
 */
package com.ixnerex.whitelabel.home.newHome.domain

import androidx.annotation.Keep

@Keep
data class HomeLoyalty(
    val points: String,
    val style: Background
)
