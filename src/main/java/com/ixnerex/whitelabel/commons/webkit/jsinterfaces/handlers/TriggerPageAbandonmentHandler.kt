/*
 * Holds html that the page supplies to show when the user tries to leave, and shows it as a bottom
 * sheet on back press. setPendingHtml stores the html, parses the params and enables
 * onBackPressedCallback. The callback shows the sheet through executePendingHtml only when
 * abandonAlertApp parsed as true. Otherwise the callback disables itself and forwards the back
 * press to the activity. Showing the sheet clears the html and disables the callback, so each
 * stored html is shown at most once.
 */
package com.ixnerex.whitelabel.commons.webkit.jsinterfaces.handlers

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment

import com.ixnerex.whitelabel.commons.webkit.customEvent.nativeTriggers.BottomSheetWebViewNavigation
import com.ixnerex.whitelabel.tracker.service.ExceptionTracker
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.LogInstrumentation

import app.core2.BaseApplication

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher

import org.json.JSONObject

@Instrumented
class TriggerPageAbandonmentHandler(
    private val fragment: Fragment,
    private val exceptionTracker: ExceptionTracker,
    private val startForResult: ActivityResultLauncher<Intent>,
    private val domain: String? = BaseApplication.instance.settings.siteConfig.domain,
    private val tracker: TriggerPageAbandonmentTracking
) {

    /**
     * Non-null means a sheet is waiting; cleared right after it is shown.
     */
    private var pendingHtml: String? = null
    private var params: JSONObject? = null
    /**
     * Null when params are absent, unparsable or lack the key; only true makes a back press show
     * the sheet.
     */
    private var abandonAlertUser: Boolean? = null

    fun thereIsPendingHtml(): Boolean = pendingHtml != null

    private fun clearPendingHtml() {
        pendingHtml = null
        exceptionTracker.trackBreadcrumb("TriggerPageAbandonment", mapOf("message" to "Trigger page abandonment :: clearPendingHtml"))
        // Disabling hands later back presses back to normal dispatch.
        onBackPressedCallback.isEnabled = false
    }

    fun executePendingHtml() {
        // Null params make the !! throw, and a missing or non-boolean key makes getBoolean throw;
        // both give false.
        val shouldApplyEvaStyle: Boolean = try { params!!.getBoolean("shouldApplyEvaStyle") }catch (e: Exception) { false }

        if (thereIsPendingHtml()) {
            val safeDomain = domain ?: "fake.com"
            pendingHtml?.let {
                BottomSheetWebViewNavigation.navigate(
                    it,
                    "https://$safeDomain/TriggerPageAbandonmentHandler",
                    startForResult,
                    exceptionTracker,
                    shouldApplyEvaStyle
                )
            }
            clearPendingHtml()
        }
    }

    fun setPendingHtml(html: String, paramsJson: String?) {
        val pendindHmlSetted = html

        pendingHtml = pendindHmlSetted
        // Enabled even when abandonAlertApp is false; the first back press then takes the else
        // branch and disables it.
        onBackPressedCallback.isEnabled = true
        exceptionTracker.trackBreadcrumb(
            TriggerPageAbandonmentHandler::class.java.simpleName,
            mapOf(
                "message" to "Trigger page abandonment :: was called",
                "paramsJson" to paramsJson,
            )
        )
        // Reset first so values from an earlier call do not survive an absent or failed parse.
        params = null
        abandonAlertUser = null
        try {
            if (paramsJson != null) {
                params = JSONObject(paramsJson)
            }
            // {"abandonAlertApp": true} gives true; for "{}" getBoolean throws and is caught,
            // leaving params parsed but the flag null.
            abandonAlertUser = params?.getBoolean("abandonAlertApp")
            LogInstrumentation.d("TriggerPageAbandonmentHandler", "abandonAlertApp = $abandonAlertUser")
        } catch (e: Exception) {
            exceptionTracker.trackException(
                e,
                TriggerPageAbandonmentHandler::class.java.simpleName,
                "Error deserializando JSON",
                mapOf("paramsJson" to paramsJson)
            )
        }

    }

    /**
     * Starts disabled and acts only once it is added to a back-press dispatcher.
     */
    val onBackPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            when {
                // Consumes the back press to show the sheet; executePendingHtml then disables the
                // callback.
                thereIsPendingHtml() && abandonAlertUser == true -> {
                    tracker.trackOnBackTracking(abandonAlertUser)
                    executePendingHtml()
                }

                else -> {
                    tracker.trackOnBackTracking(abandonAlertUser)
                    // Disabled before forwarding so the dispatcher does not route the same back
                    // press to this callback again; with no attached activity the press is
                    // dropped.
                    isEnabled = false
                    fragment.activity?.onBackPressed()
                }
            }
        }
    }
}
