/*
 * Holds an optional checked-bag count and weight, each defaulting to null.
 */
package com.ixnerex.whitelabel.debug.domain

import androidx.annotation.Keep

@Keep
data class CheckedBags (

    val quantity: Int? = null,
    val weight: WeightInfo? = null
)
