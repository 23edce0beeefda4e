/*
 * Base for Gson-serialised actions whose kind is written under JSON key "type".
 */
package com.ixnerex.whitelabel.utils.actions.core.action

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
abstract class WlAction(
    @SerializedName("type") val type: String
)
