/*
 * Routes one-argument callbacks for the sheet by callbackId. Id 0 loads a URL in the sheet's
 * WebView, id 1 passes a result string to the parent fragment manager, and any other id stores the
 * given WebView and queues an init action for the next resume.
 */
package app.bottomsheet

import android.webkit.WebView
import androidx.core.os.bundleOf
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import app.bottomsheet3.BottomSheetWebViewBinder

internal class BottomSheetCallback(
    private val fragment: BottomSheetWebViewFragment,
    private val callbackId: Int
) : (Any?) -> Unit {
    override fun invoke(p0: Any?) {
        when (callbackId) {
            0 -> {
                val url = p0 as String
                fragment.getWebView().loadUrl(url)

                // Forward page load callback
                // The binder registers itself with the client; the action runs once the page finished.
                BottomSheetWebViewBinder(fragment.bottomSheetWebViewClient, BottomSheetAction(fragment, 1))
            }
            1 -> {
                // Id 1 comes from the JS bridge's onEmitEvent; an argument that is not a String
                // throws ClassCastException at this cast.
                val result = p0 as String

                LogInstrumentation.d("BottomSheetJsInterface", "onResult :: $result")
                val bundle = bundleOf("FRAGMENT_RESULT_KEY" to result)
                fragment.parentFragmentManager.setFragmentResult("FRAGMENT_REQUEST_KEY", bundle)
            }
            else -> {
                val view = p0 as WebView

                fragment.webView = view
                // Action 4 takes BottomSheetAction's else branch, so the next onResume re-runs
                // innerInitView and then clears this callback, making it fire once.
                fragment.onReadyCallback = BottomSheetAction(fragment, 4)
            }
        }
    }
}
