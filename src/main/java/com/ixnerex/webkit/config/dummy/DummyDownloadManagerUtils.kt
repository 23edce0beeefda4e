/*
 * Download helper whose methods do nothing: no request is enqueued, no listener is called, and no
 * PDF data is handled.
 */
package com.ixnerex.webkit.config.dummy

import androidx.fragment.app.FragmentActivity
import com.ixnerex.webkit.downloamanager.DownloadManagerUtils

object DummyDownloadManagerUtils : DownloadManagerUtils {

    /**
     * Returns null for every input instead of a download ID; the activity, URI, headers and dialog
     * texts are ignored.
     */
    override fun enqueueDownloadRequest(
        activity: FragmentActivity,
        downloadUri: String,
        contentDisposition: String?,
        mimeType: String?,
        customHeaders: Map<String, String>?,
        confirmDownloadTitle: String?,
        confirmDownloadMessage: String?,
        downloadListener: DownloadManagerUtils.DownloadListener?
    ): Long? = null

    override fun downloadPdf(activity: FragmentActivity, data: String?) = Unit
}
