/*
 * Abstract base for secondary item conditions, with a nullable JSON "type" discriminator.
 */
package com.ixnerex.whitelabel.navigationbar.domain.secondaryItemConditionType

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
abstract class Condition(@SerializedName("type")
val type: String?)
