/*
 * Contract for a native action chosen by its type and run with JSON parameters.
 */
package com.ixnerex.whitelabel.commons.webkit.customEvent.nativeTriggers

import org.json.JSONObject

interface NativeTrigger {
    fun execute(parameters: JSONObject?)
    val type: TriggerType
}
