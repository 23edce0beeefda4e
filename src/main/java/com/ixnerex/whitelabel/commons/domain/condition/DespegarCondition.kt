package com.ixnerex.whitelabel.commons.domain.condition

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * A remote-config condition, parsed by its "type" field (see ConditionConfiguration.adapterFactory).
 * [match] tells whether it holds for the current user and time.
 */
@Keep
abstract class DespegarCondition(
    @ConditionType @SerializedName("type") val type: String
) {
    abstract fun match(): Boolean
}
