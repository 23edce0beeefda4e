/*
 * Closes the current view when a result of type "pop_back_parent" arrives, by invoking a
 * back-press callback. The Factory holds the callback and installs it on every handler it creates.
 * handleResult therefore depends on setOnBackPressListener having run first; without it,
 * handleResult only logs.
 */
package com.ixnerex.whitelabel.commons.webkit.customEvent.nativeTriggers.resulthandlers

import android.webkit.WebView
import com.ixnerex.whitelabel.commons.webkit.customEvent.nativeTriggers.resulthandlers.BottomSheetJsInterfaceConstants.TAG
import com.ixnerex.whitelabel.tracker.service.ExceptionTracker
import com.google.gson.JsonObject
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.LogInstrumentation

@Instrumented
class PopBackParentHandler(
    private val jsonObject: JsonObject,
    private val exceptionTracker: ExceptionTracker
) : ResultActionHandler {

    /**
     * Stays null until setOnBackPressListener is called, and a null value makes handleResult skip
     * the pop silently.
     */
    private var onBackPress: (() -> Unit)? = null

    override fun handleResult(webview: WebView) {
        // The breadcrumb, the callback and the log all run only when the WebView reports a
        // non-null context.
        webview.context?.also {
            exceptionTracker.trackBreadcrumb(
                TAG,
                mapOf("message" to "PopBackParentHandler :: Se popea la vista")
            )
            onBackPress?.invoke()
            LogInstrumentation.d(TAG, "Se popea la vista")
        }
    }

    fun setOnBackPressListener(listener: () -> Unit) {
        onBackPress = listener
    }

    class Factory(
        private val exceptionTracker: ExceptionTracker,
        private val mOnBackPress: () -> Unit
    ) : ResultActionHandlerFactory {

        override fun getType() = POP_BACK_PARENT

        override fun createResultHandler(jsonObject: JsonObject): ResultActionHandler {
            exceptionTracker.trackBreadcrumb(
                TAG,
                mapOf("message" to "Creando Objeto del tipo : PopBackParentHandler()")
            )
            // Each result gets a fresh handler that shares the same callback, so repeated results
            // each trigger one back press.
            return PopBackParentHandler(jsonObject, exceptionTracker).apply {
                setOnBackPressListener(mOnBackPress)
            }
        }

        companion object {
            const val POP_BACK_PARENT = "pop_back_parent"
        }
    }
}
