/*
 * Scrolls the held web view to the stored x and y offsets each time it is run.
 */
package app.webview

import android.webkit.WebView

class ScrollWebViewTask(val newWebView: WebView, val scrollX: Int, val scrollY: Int) : Runnable {
    override fun run() {
        this.newWebView.scrollTo(this.scrollX, this.scrollY);
    }
}
