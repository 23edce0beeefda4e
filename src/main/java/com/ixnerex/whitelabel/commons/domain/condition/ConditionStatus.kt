/*
 * Gson-mapped pair: conditions choose a check by name and read value as a boolean.
 */
package com.ixnerex.whitelabel.commons.domain.condition

import com.google.gson.annotations.SerializedName

data class ConditionStatus(
    @SerializedName("name")
    val name: String?,
    @SerializedName("value")
    val value: String?
)
