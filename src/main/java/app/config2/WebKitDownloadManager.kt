/*
 * Handles webkit downloads. Base64 PDFs are written to app storage and opened in
 * PdfViewerActivity. Other downloads are configured on a DownloadManagerHelperRequest, with
 * listener wrappers that receive this manager and the URI, and are then enqueued.
 */
package app.config2


import app.core2.BaseApplication
import android.content.Intent
import android.util.Base64
import androidx.fragment.app.FragmentActivity
import com.ixnerex.webkit.downloamanager.DownloadManagerUtils
import com.ixnerex.whitelabel.commons.pdf.PdfViewerActivity
import com.ixnerex.whitelabel.commons.webkit.DownloadManagerHelper
import com.ixnerex.whitelabel.commons.webkit.DownloadManagerHelperRequest
import storage.files.FileStorage

class WebKitDownloadManager(
    private val fileManager: FileStorage
) : DownloadManagerUtils {

    // Método que guarda en la carpeta quotes el PDF que llega encodeado en base64 por parámetro y luego lo abre
    override fun downloadPdf(activity: FragmentActivity, pdfData: String?) {
        pdfData?.let {
            try {
                // If "base64," is absent, the whole string is kept. A data URI such as
                // "data:application/pdf;base64,JVBE…" yields only the part after the comma.
                val encodedString = it.substringAfter("base64,")
                // Base64.decode throws IllegalArgumentException on malformed input, and the catch
                // below records it.
                val decodedByte = Base64.decode(encodedString, Base64.DEFAULT)
                decodedByte?.let { byteArray ->
                    val dir = "quotes"
                    val fileName = "quote.pdf"
                    // The directory and file name are the same on every call. The viewer opens
                    // only when saveBytes returns non-null, and it receives the absolute path
                    // under "FILE_URI".
                    if (fileManager.saveBytes(byteArray, dir, fileName) != null) {
                        val filePath = fileManager.resolveFile(dir, fileName).absoluteFile.toString()
                        activity.startActivity(Intent(activity, PdfViewerActivity::class.java).putExtra("FILE_URI", filePath))
                    }
                }
            } catch (e: Exception) {
                // The report includes the activity class name and the full pdfData string.
                BaseApplication.instance.getSettings().exceptionTracker.trackException(
                    e,
                    "WebKitDownloadManagerUtils",
                    "Error al descargar PDF",
                    mapOf("Activity" to activity.javaClass.simpleName, "Data" to it)
                )
            }
        }
    }

    override fun enqueueDownloadRequest(
        activity: FragmentActivity,
        downloadUri: String,
        contentDisposition: String?,
        mimeType: String?,
        headers: Map<String, String>?,
        confirmDialogTitle: String?,
        confirmDialogMessage: String?,
        listener: DownloadManagerUtils.DownloadListener?
    ): Long? {

        val downloadManager = DownloadManagerHelper(activity)
        // run returns the configured request itself, and that request is what gets enqueued.
        val helperRequest = DownloadManagerHelperRequest(downloadUri).run {
            setContentDisposition(contentDisposition)
            setMimeType(mimeType)
            setConfirmDownloadDialogTitle(confirmDialogTitle)
            setConfirmDownloadDialogMessage(confirmDialogMessage)

            headers?.forEach {
                addHeader(it.key, it.value)
            }

            setDownloadListener(DownloadListenerWrapper(this@WebKitDownloadManager, downloadUri, listener))
            setOnStartDownloadListener(DownloadStartingAction(this@WebKitDownloadManager, downloadUri))
            this
        }
        // The returned Long is whatever the helper's enqueue gives back.
        return downloadManager.enqueueDownloadRequest(helperRequest)
    }

    /**
     * This gives a single-entry map: "url" maps to the download URI.
     */
    internal fun createUrlParams(downloadUri: String): HashMap<String, String> {
        return hashMapOf("url" to downloadUri)
    }
}
