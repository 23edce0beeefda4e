/*
 * Activity-result contract that launches the given intent unchanged. When the activity finishes
 * with RESULT_OK, it returns the string extra stored under resultKey; any other result code, a
 * missing intent or a missing extra gives null.
 */
package com.ixnerex.whitelabel.commons.webkit.customEvent.nativeTriggers

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import logging.PrefixLogger

@Instrumented
class StartActivityAndGetStringResult(private val resultKey: String): ActivityResultContract<Intent, String?>() {

    override fun createIntent(context: Context, input: Intent): Intent {
        return input
    }

    override fun parseResult(resultCode: Int, intent: Intent?): String? {
        // RESULT_CANCELED, which includes a plain back press, ends up here.
        if (resultCode != Activity.RESULT_OK) {
            LogInstrumentation.d("BottomSheetJsInterface", "RESULTADO FALLA")
            return null
        }
        val result = intent?.getStringExtra(resultKey)
        PrefixLogger.logWithPrefix("Se obtuvo un resultado desde la bottomshet :: ", result, "BottomSheetJsInterface")
        return result
    }
}
