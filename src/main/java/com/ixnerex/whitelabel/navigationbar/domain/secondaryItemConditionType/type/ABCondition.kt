/*
 * Condition of kind AB, holding the name and branch read from the "ab_name" and "ab_branch" keys;
 * both are nullable, so either may be missing from the JSON.
 */
package com.ixnerex.whitelabel.navigationbar.domain.secondaryItemConditionType.type

import androidx.annotation.Keep

import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemConditionType.Condition
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemConditionType.SecondaryItemConditionType
import com.google.gson.annotations.SerializedName

@Keep
data class ABCondition(@SerializedName("ab_name")
val abName: String?,
                  @SerializedName("ab_branch")
                  val abBranch: String?) : Condition(SecondaryItemConditionType.AB)
