/*
 * Condition of kind REGEX, holding pattern strings from "regex" plus a "match_type"; both are
 * nullable, so the list may be null as well as empty.
 */
package com.ixnerex.whitelabel.navigationbar.domain.secondaryItemConditionType.type

import androidx.annotation.Keep

import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemConditionType.Condition
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemConditionType.SecondaryItemConditionType
import com.google.gson.annotations.SerializedName

@Keep
data class RegexListCondition(@SerializedName("regex")
val regex: List<String>?,
                         @SerializedName("match_type")
                         val matchType: String?) : Condition(SecondaryItemConditionType.REGEX)
