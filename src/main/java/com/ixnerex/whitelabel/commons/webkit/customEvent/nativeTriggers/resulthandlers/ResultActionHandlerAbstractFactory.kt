/*
 * Parses a result string from the bottom sheet into a handler chosen by its "type" field. The
 * class keeps one factory per known type and picks the first whose getType matches. An unknown
 * type or unparseable input is tracked and yields null, so callers must handle null, and in that
 * case nothing runs.
 */
package com.ixnerex.whitelabel.commons.webkit.customEvent.nativeTriggers.resulthandlers

import com.ixnerex.whitelabel.commons.webkit.customEvent.nativeTriggers.resulthandlers.BottomSheetJsInterfaceConstants.TAG
import com.ixnerex.whitelabel.tracker.service.ExceptionTracker
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.LogInstrumentation

@Instrumented
class ResultActionHandlerAbstractFactory(
    private val exceptionTracker: ExceptionTracker,
    private val mOnBackPress: () -> Unit

) {
    /**
     * Built once per instance. If two factories shared a type, find would use the earlier one; the
     * order here is emit_event, then pop_back_parent.
     */
    val factoryList: List<ResultActionHandlerFactory> = listOf(
        EmitEventResultHandler.Factory(exceptionTracker),
        PopBackParentHandler.Factory(exceptionTracker, mOnBackPress)
    )

    fun createResultHandler(resultString: String): ResultActionHandler? {
        LogInstrumentation.d(TAG, "Se obtuvo un resultado desde la bottomshet :: $resultString")
        return try {
            val jsonObject = GsonInstrumentation.fromJson(Gson(), resultString, JsonObject::class.java)
            // For {"type":"emit_event",...} this gives emit_event, while a missing or non-string
            // type throws into the catch.
            val type = jsonObject.get("type").asString

            exceptionTracker.trackBreadcrumb(
                TAG,
                mapOf("message" to "Buscando Factory para el type: $type")
            )

            return factoryList
                .find { it.getType() == type }
                ?.createResultHandler(jsonObject)
                ?: run {
                    // Reached when no factory matches, for example type "close". The miss is
                    // tracked as an exception even though nothing was thrown.
                    exceptionTracker.trackException(Exception("No se encontró un handler para el tipo: $type"), "ResultActionHandlerAbstractFactory")
                    LogInstrumentation.e(TAG, "No se encontró un handler para el tipo: $type")
                    null
                }


        } catch (e: Exception) {
            exceptionTracker.trackException(e, "ResultActionHandlerAbstractFactory")
            null
        }

    }
}
