/*
 * Wraps a download listener for one URL. On error or success, it records a breadcrumb with
 * parameters that the tracker builds from the URL, then forwards the call to the optional
 * delegate.
 */
package app.config2

import android.net.Uri
import app.core2.BaseApplication
import com.ixnerex.webkit.downloamanager.DownloadManagerUtils
import com.ixnerex.whitelabel.commons.webkit.DownloadManagerHelper

class DownloadListenerWrapper(
    private val tracker: WebKitDownloadManager,
    private val url: String,
    private val delegate: DownloadManagerUtils.DownloadListener?
) : DownloadManagerHelper.DownloadListener {

    override fun onError(downloadId: Long, errorReason: Int) {
        // The error reason is appended to the breadcrumb name, so reason 5 gives
        // "WEBVIEW_DOWNLOAD_ERROR_5".
        BaseApplication.instance.getSettings().exceptionTracker.trackBreadcrumb(
            "WEBVIEW_DOWNLOAD_ERROR_$errorReason",
            tracker.createUrlParams(url)
        )
        // With a null delegate, only the breadcrumb is recorded.
        delegate?.onError(downloadId, errorReason)
    }

    override fun onSuccess(uri: Uri, downloadId: Long) {
        BaseApplication.instance.getSettings().exceptionTracker.trackBreadcrumb(
            "WEBVIEW_DOWNLOAD_SUCCESS", tracker.createUrlParams(url)
        )
        delegate?.onSuccess(uri, downloadId)
    }
}
