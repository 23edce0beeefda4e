package app.dialog2

/** Told by [DownloadDialogFragment] when the user confirmed the download (and storage access is granted). */
public interface DownloadListener {
    public fun onStartDownload(dialog: DownloadDialogFragment, downloadUrl: String)
}
