/*
 * Pairs a result type string with the creation of the handler for that JSON.
 */
package com.ixnerex.whitelabel.commons.webkit.customEvent.nativeTriggers.resulthandlers

import com.google.gson.JsonObject

interface ResultActionHandlerFactory {
    fun getType(): String
    fun createResultHandler(jsonObject: JsonObject): ResultActionHandler
}
