/*
 * Condition of kind DOMAIN; its only field is a nullable "match_type" string, the same key that
 * RegexListCondition reads.
 */
package com.ixnerex.whitelabel.navigationbar.domain.secondaryItemConditionType.type

import androidx.annotation.Keep

import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemConditionType.Condition
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemConditionType.SecondaryItemConditionType
import com.google.gson.annotations.SerializedName

@Keep
data class DomainCondition(@SerializedName("match_type")
val matchType: String?) : Condition(SecondaryItemConditionType.DOMAIN)
