/*
 * On confirm, passes the download URI from the arguments to a listener and closes the dialog.
 * Below Android 10 it needs write-external-storage permission first and asks for it when missing.
 * A denied request leaves the dialog open.
 */
package app.dialog2

import com.ixnerex.whitelabel.commons.ui.dialogs.BaseDialogFragment

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat

public class DownloadDialogFragment : BaseDialogFragment() {

    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the fragment is started.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            when (granted) {
                true -> startDownload()
                else -> Unit
            }
        }

    public var downloadListener: DownloadListener? = null

    override fun onConfirm() {
        when {
            Build.VERSION.SDK_INT < Build.VERSION_CODES.Q -> {
                when {
                    ContextCompat.checkSelfPermission(
                        requireContext(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    ) == PackageManager.PERMISSION_GRANTED -> startDownload()
                    else -> permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                }
            }
            else -> startDownload()
        }
    }

    private fun startDownload() {
        // A missing argument yields an empty string, and a null listener skips the call, but the
        // dialog is dismissed either way.
        downloadListener?.onStartDownload(this, arguments?.getString("DOWNLOAD_URI_ARGUMENT") ?: "")
        dismiss()
    }
}
