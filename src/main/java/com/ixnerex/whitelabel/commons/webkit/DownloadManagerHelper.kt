/*
 * Asks the user to confirm a download, then hands it to the system DownloadManager, which saves it
 * into the public Downloads folder, and reports the outcome. enqueueDownloadRequest shows a
 * DownloadDialogFragment. Its onStartDownload callback checks the storage permission below Android
 * Q and calls enqueueDownloadRequestToDM. That method picks a file name, builds and enqueues the
 * request, and stores a wrapping listener under the returned download id in the lazily created
 * CompleteDownloadBroadcastReceiver. When the completion broadcast arrives, the receiver reads the
 * download's status, calls onSuccess or onError, then drops the listener. Optional toasts mark
 * start, success and error.
 */
package com.ixnerex.whitelabel.commons.webkit

import android.Manifest
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.webkit.MimeTypeMap
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.gm.despegar.R
import androidx.core.content.ContextCompat
import app.dialog2.DownloadDialogFragment
import app.dialog2.DownloadListener as DownloadDialogListener
import com.ixnerex.whitelabel.commons.ui.dialogs.BaseDialogFragment
import app.core2.BaseApplication
import java.io.File
import java.util.Calendar
import app.receiver.ReceiverRegistrar

class DownloadManagerHelper(private val activity: FragmentActivity) {

    /**
     * Callbacks for one download, matched to it by the id DownloadManager returned; errorStatus is
     * the raw COLUMN_STATUS value of a download that did not succeed.
     */
    interface DownloadListener {
        fun onSuccess(uri: Uri, downloadId: Long)
        fun onError(downloadId: Long, errorStatus: Int)
    }

    /**
     * A null map adds no headers; each entry becomes one request header, passed on even when its
     * value is null.
     */
    private fun addHeaders(request: DownloadManager.Request, headers: Map<String, String?>?) {
        headers?.forEach {
            request.addRequestHeader(it.key, it.value)
        }
    }

    /**
     * Builds, enqueues and tracks one download and returns the id from DownloadManager.enqueue;
     * title, description and MIME type are set only when non-null.
     */
    private fun enqueueDownloadRequestToDM(downloadManagerHelperRequest: DownloadManagerHelperRequest): Long {
        val downloadUri = Uri.parse(downloadManagerHelperRequest.downloadUri)
        val fileName = getFileName(downloadManagerHelperRequest.contentDisposition, downloadManagerHelperRequest.mimeType, downloadManagerHelperRequest.defaultFileName)
        val request =
            DownloadManager.Request(downloadUri)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
                .setNotificationVisibility(
                    DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
                )

        downloadManagerHelperRequest.notificationTitle?.let { request.setTitle(it) }
        downloadManagerHelperRequest.notificationDescription?.let { request.setDescription(it) }
        downloadManagerHelperRequest.mimeType?.let { request.setMimeType(it) }
        addHeaders(request, downloadManagerHelperRequest.customHeaders)

        // The listener is stored after this call because the map key is the id it returns.
        val enqueue = getDownloadManager().enqueue(request)

        // Without a caller listener nothing is registered, so the success and error toasts never
        // appear for that download; only the starting toast does.
        downloadManagerHelperRequest.downloadListener?.let { downloadListener ->
            completeDownloadBroadcastReceiver.addPendingDownloadListener(
                enqueue,
                object : DownloadListener {
                    override fun onSuccess(uri: Uri, downloadId: Long) {
                        downloadListener.onSuccess(uri, downloadId)
                        if (downloadManagerHelperRequest.enabledToastDownloadMessages) {
                            showToast(R.string.wl_download_success)
                        }
                    }

                    override fun onError(downloadId: Long, errorStatus: Int) {
                        downloadListener.onError(downloadId, errorStatus)
                        if (downloadManagerHelperRequest.enabledToastDownloadMessages) {
                            showToast(R.string.wl_download_error)
                        }
                    }
                })
        }
        downloadManagerHelperRequest.onStartDownloadListener?.invoke()
        if (downloadManagerHelperRequest.enabledToastDownloadMessages) {
            showToast(R.string.wl_download_starting)
        }
        return enqueue
    }

    /**
     * Example: "application/pdf" maps to the extension "pdf" and gives "File-<current
     * millis>.pdf"; an unknown or null MIME type gives a name with no extension.
     */
    private fun generateDefaultFileName(mimeType: String?): String {
        val mimeTypeExtension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
        val prefix = "File-"
        return if (mimeTypeExtension == null) {
            "$prefix${Calendar.getInstance().timeInMillis}"
        } else {
            "$prefix${Calendar.getInstance().timeInMillis}.$mimeTypeExtension"
        }
    }

    private fun getDownloadManager(): DownloadManager {
        return activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
    }

    private fun getFileName(contentDisposition: String?, mimeType: String?, defaultFileName: String?): String {
        // Only the text after the first "filename=", up to the next ";", is used; a blank or null header skips to the
        // fallbacks.
        val fileNameHolder = if (contentDisposition?.isBlank() == false) contentDisposition.split("filename=")
            .toTypedArray() else null
        val headerFileName = if (fileNameHolder != null && fileNameHolder.size > 1) {
            // Example: 'attachment; filename="../docs/report.pdf"; size=10' yields
            // '"../docs/report.pdf"', which becomes 'report.pdf' once the quotes are removed and
            // File.name drops the directory part; a blank, "." or ".." result counts as no name.
            File(fileNameHolder[1].substringBefore(";").replace("\"", "").trim()).name.trim()
                .takeIf { it.isNotBlank() && it != "." && it != ".." }
        } else null
        // Order of preference: the header name, then a non-blank defaultFileName as given, then a
        // generated name.
        return when {
            headerFileName != null -> headerFileName
            defaultFileName?.isNotBlank() == true -> defaultFileName
            else -> generateDefaultFileName(mimeType)
        }
    }

    /**
     * Shows the confirmation dialog with the request's texts, using string resources for any that
     * are null; enqueueing happens only from the dialog's onStartDownload callback.
     */
    fun enqueueDownloadRequest(downloadManagerHelperRequest: DownloadManagerHelperRequest): Long? {
        // Assigned only inside onStartDownload, so the returned value stays null unless that
        // callback has enqueued the download by the time this method returns.
        var downloadId: Long? = null
        val downloadListener = object : DownloadDialogListener {
            override fun onStartDownload(dialog: DownloadDialogFragment, downloadUrl: String) {
                // Before Android Q writing to the public downloads folder needs the storage permission
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    // Without the permission nothing is enqueued and downloadId stays null, with
                    // no toast or callback.
                    if (ContextCompat.checkSelfPermission(
                            activity,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        downloadId = enqueueDownloadRequestToDM(downloadManagerHelperRequest)
                    }
                } else {
                    downloadId = enqueueDownloadRequestToDM(downloadManagerHelperRequest)
                }
            }
        }

        val dialogFragment = DownloadDialogFragment()
        dialogFragment.downloadListener = downloadListener
        val arguments = Bundle()
        arguments.putString("DOWNLOAD_URI_ARGUMENT", downloadManagerHelperRequest.downloadUri)
        BaseDialogFragment.showDialog(
            activity,
            dialogFragment,
            "ConfirmDownloadDialogFragment",
            downloadManagerHelperRequest.confirmDownloadDialogTitle
                ?: activity.getString(R.string.wl_download_confirm_title),
            downloadManagerHelperRequest.confirmDownloadDialogMessage
                ?: activity.getString(R.string.wl_download_confirm_message),
            downloadManagerHelperRequest.confirmDownloadDialogNegativeOption
                ?: activity.getString(R.string.wl_download_cancel),
            downloadManagerHelperRequest.confirmDownloadDialogPositiveOption
                ?: activity.getString(R.string.wl_download_confirm),
            arguments
        )
        return downloadId
    }

    /**
     * Created on first use, which happens only when a download with a listener is enqueued, so no
     * receiver or lifecycle observer exists before that.
     */
    private val completeDownloadBroadcastReceiver by lazy { CompleteDownloadBroadcastReceiver(activity) }

    /**
     * One instance per helper collects the listeners of every download this helper starts, keyed
     * by download id.
     */
    class CompleteDownloadBroadcastReceiver(activity: FragmentActivity) : BroadcastReceiver() {

        private val broadcastReceiverRegisterHandler =
            ReceiverRegistrar(activity, this, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))

        init {
            activity.lifecycle.addObserver(broadcastReceiverRegisterHandler)
        }

        /**
         * Listeners of pending downloads. Once the download is completed should called and removed from the map.
         */
        private val pendingDownloadListeners = mutableMapOf<Long, DownloadListener>()

        private fun getDownloadManager(): DownloadManager {
            return BaseApplication.instance.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        }

        /**
         * A second listener for the same id replaces the first.
         */
        fun addPendingDownloadListener(id: Long, downloadListener: DownloadListener) {
            pendingDownloadListeners[id] = downloadListener
        }

        override fun onReceive(context: Context, intent: Intent) {
            val completedDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)

            // Broadcasts for ids with no stored listener, including a missing extra read as -1,
            // are ignored without querying DownloadManager.
            pendingDownloadListeners[completedDownloadId]?.let {
                val query = DownloadManager.Query().apply {
                    setFilterById(completedDownloadId)
                }
                val cursor = getDownloadManager().query(query)

                // If the query finds no row, no callback runs and the listener stays in the map;
                // the cursor is closed either way.
                if (cursor.moveToFirst()) {
                    // Any status other than STATUS_SUCCESSFUL, such as STATUS_FAILED, goes to
                    // onError unchanged.
                    when (val status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))) {
                        DownloadManager.STATUS_SUCCESSFUL -> {
                            val uri = getDownloadManager().getUriForDownloadedFile(completedDownloadId)
                            it.onSuccess(uri, completedDownloadId)
                        }
                        else -> it.onError(completedDownloadId, status)
                    }
                    // Removing the entry means a later broadcast for the same id finds no
                    // listener.
                    pendingDownloadListeners.remove(completedDownloadId)
                }

                cursor.close()
            }
        }
    }

    /**
     * Takes a string resource id and shows its text as a short toast over the activity.
     */
    internal fun showToast(text: Int) {
        Toast.makeText(activity, activity.getString(text), Toast.LENGTH_SHORT).show()
    }

}
