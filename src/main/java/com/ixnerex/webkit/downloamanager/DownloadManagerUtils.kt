package com.ixnerex.webkit.downloamanager

import android.net.Uri
import androidx.fragment.app.FragmentActivity

/**
 * Download entry points for a FragmentActivity host; the confirmation title and message text are
 * supplied by the caller.
 */
interface DownloadManagerUtils {

    /**
     * Optional callback for an enqueued request, identified by its download id.
     */
    interface DownloadListener {

        /**
         * Called when download completes, with the uri of the downloaded file
         *
         * @param downloadId the identifier of the completed download
         */
        fun onSuccess(uri: Uri, downloadId: Long)

        /**
         * Called when download fails
         *
         * @param downloadId the identifier of the failed download
         */
        fun onError(downloadId: Long, errorStatus: Int)

    }

    /**
     * Takes the data string itself rather than a download uri, and returns no id.
     */
    fun downloadPdf(activity: FragmentActivity, data: String?)

    /**
     * Enqueue a new download and returns the download Id assigned to the enqueued request
     */
    fun enqueueDownloadRequest(
            activity: FragmentActivity,
            downloadUri: String,
            contentDisposition: String?,
            mimeType: String?,
            customHeaders: Map<String, String>? = null,
            confirmDownloadTitle: String?,
            confirmDownloadMessage: String?,
            downloadListener: DownloadListener? = null
    ): Long?
}
