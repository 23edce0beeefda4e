/*
 * Action of type "SCRIPT_JS" carrying optional script text under JSON key "script".
 */
package com.ixnerex.whitelabel.utils.actions.core.action.actions

import androidx.annotation.Keep
import com.ixnerex.whitelabel.utils.actions.core.action.WlAction
import com.google.gson.annotations.SerializedName

@Keep
class ScriptJsWlAction(
    @SerializedName("script") val script: String?
) : WlAction(type = "SCRIPT_JS")
