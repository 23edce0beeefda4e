package com.ixnerex.whitelabel.commons.webkit.customEvent.nativeTriggers

import android.net.Uri
import android.os.Bundle
import android.util.Base64
import androidx.activity.result.ActivityResultLauncher
import android.content.Intent
import app.core2.BaseApplication
import com.ixnerex.whitelabel.tracker.service.ExceptionTracker

/**
 * Both properties below are read from the shared app settings once, when this object is first
 * initialized, so those settings must already exist by then.
 */
object BottomSheetWebViewNavigation {

    private const val ENCODED_HTML = "ENCODED_HTML"
    private const val FAKE_URL = "FAKE_URL"
    private const val EXCEPTION_MESSAGE = "ShowWebInBottomSheetTrigger was called without htmlContent"
    private const val ENDPOINT = "despegar-webkit/webview-bottomsheet"
    private const val SCHEME = "wl://"
    private const val SHOULD_APPLY_EVA_STYLE_KEY = "SHOULD_APPLY_EVA_STYLE_KEY"

    private val environment = BaseApplication.instance.settings.siteConfig
    private val uriHandlerManager = BaseApplication.instance.settings.uriHandlerManager

    fun navigate(
        htmlContent: String,
        fakeUrl: String,
        startForResult: ActivityResultLauncher<Intent>,
        exceptionTracker: ExceptionTracker,
        shouldApplyEvaStyle: Boolean = false
    ) {
        // A string of only whitespace also counts as blank, so it is rejected the same way, with
        // the fake URL kept as a tracking attribute.
        if (htmlContent.isBlank()) {
            exceptionTracker.trackException(
                exception = Exception(EXCEPTION_MESSAGE),
                caller = "ShowWebInBottomSheetTrigger",
                attributes = mapOf(FAKE_URL to fakeUrl)
            )
            return
        }
        // The UTF-8 bytes are encoded with NO_PADDING, so trailing '=' characters are dropped; for
        // example "ab" becomes "YWI" instead of "YWI=".
        val encodedHtml = Base64.encodeToString(htmlContent.toByteArray(Charsets.UTF_8), Base64.NO_PADDING)

        val bundle = Bundle().apply {
            putString(ENCODED_HTML, encodedHtml)
            putString(FAKE_URL, fakeUrl)
            putBoolean(SHOULD_APPLY_EVA_STYLE_KEY, shouldApplyEvaStyle)
        }

        val url = "$SCHEME${environment.domain}/$ENDPOINT"
        val uri = Uri.parse(url)
        // The extras are attached and the launch started only when the handler returns an intent;
        // otherwise the elvis branch records the URL that could not be handled.
        uriHandlerManager.resolveIntent2(uri, null).intent?.let { intent ->
            intent.putExtras(bundle)
            startForResult.launch(intent)
        } ?: exceptionTracker.trackException(
            exception = Exception("No activity found to handle $url"),
            caller = "ShowWebInBottomSheetTrigger",
            attributes = mapOf(FAKE_URL to fakeUrl)
        )
    }

}
