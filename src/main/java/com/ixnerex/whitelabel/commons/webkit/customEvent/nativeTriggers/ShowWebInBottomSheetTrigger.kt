/*
 * Handles the bottom-sheet trigger. It takes the HTML, fake URL and minimum height from the JSON
 * parameters, records them as a breadcrumb, and passes the HTML and fake URL to
 * BottomSheetWebViewNavigation with default styling.
 */
package com.ixnerex.whitelabel.commons.webkit.customEvent.nativeTriggers

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.ixnerex.whitelabel.tracker.service.ExceptionTracker
import org.json.JSONObject

class ShowWebInBottomSheetTrigger(
    private val exceptionTracker: ExceptionTracker,
    private val startForResult: ActivityResultLauncher<Intent>,
) : NativeTrigger {

    override val type: TriggerType = TriggerType.SHOW_WEB_IN_BOTTOM_SHEET

    override fun execute(parameters: JSONObject?) {
        // JSONObject.get throws when a key is absent, so a missing field stops execute and reaches
        // the caller's catch. A non-string value becomes an empty string, which navigate then
        // reports as blank HTML.
        val htmlContent = parameters?.get(DETAIL) as? String ?: ""
        val fakeUrl = parameters?.get(FAKE_URL_PARAM) as? String ?: ""
        val minHeight = parameters?.get(MIN_HEIGHT) as? String ?: ""
        val messageDetailLog = "execute :: $type"
        exceptionTracker.trackBreadcrumb(
            name = "SHOW_WEB_IN_BOTTOM_SHEET",
            attributes = mapOf(
                MESSAGE to messageDetailLog,
                FAKE_URL to fakeUrl,
                MIN_HEIGHT to minHeight
                )
            )
        BottomSheetWebViewNavigation.navigate(htmlContent, fakeUrl, startForResult, exceptionTracker)
    }

    companion object {
        private const val DETAIL = "detail"
        private const val FAKE_URL_PARAM = "fake_url"
        private const val MIN_HEIGHT = "min_height"
        private const val FAKE_URL = "FAKE_URL"
        private const val MESSAGE = "message"
    }
}
