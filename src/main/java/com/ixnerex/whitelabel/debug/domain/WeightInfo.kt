/*
 * Holds an optional weight value with its unit and criteria, each nullable.
 */
package com.ixnerex.whitelabel.debug.domain

import androidx.annotation.Keep

@Keep
data class WeightInfo(val value: Int? = null,
                      val unit: String? = null,
                      val criteria: String? = null
)
