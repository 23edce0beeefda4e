/*
 * A zero-argument callback that records a download-starting breadcrumb, with tracker-built
 * parameters for its URL, each time it is invoked.
 */
package app.config2

import app.core2.BaseApplication

class DownloadStartingAction(
    private val tracker: WebKitDownloadManager,
    private val url: String
) : Function0<Unit> {

    override fun invoke() {
        BaseApplication.instance.getSettings().exceptionTracker.trackBreadcrumb(
            "WEBVIEW_DOWNLOAD_STARTING", tracker.createUrlParams(url)
        )
    }
}
