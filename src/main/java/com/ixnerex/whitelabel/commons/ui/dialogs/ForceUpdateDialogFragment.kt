/*
 * Shows a dialog that opens a URL from its arguments in an outside viewer when the positive option
 * is pressed. showCustomDialog stores the URL in the argument bundle under APP_URL and passes
 * everything else to showDialog with a fixed tag. removePreviousDialog looks up that tag to
 * dismiss a dialog already showing. onPositiveClick reads the URL back from the bundle. A missing
 * or empty URL, or a failure to start the viewer, is reported to the exception tracker rather than
 * thrown.
 */
package com.ixnerex.whitelabel.commons.ui.dialogs

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.core2.BaseApplication

class ForceUpdateDialogFragment : BaseDialogFragment() {

    companion object {
        private const val FORCE_UPDATE_DIALOG_TAG = "forceUpdateDialog"
        private const val APP_URL = "APP_URL"

        fun showCustomDialog(fragmentActivity: FragmentActivity,
                             title: String? = null,
                             message: String? = null,
                             negativeOption: String? = null,
                             positiveOption: String? = null,
                             isCancelable: Boolean,
                             urlString: String?) {
            val dialog = ForceUpdateDialogFragment()
            val bundle = Bundle()
            bundle.putString(APP_URL, urlString)
            showDialog(
                    fragmentActivity, dialog, FORCE_UPDATE_DIALOG_TAG,
                    title, message, negativeOption, positiveOption, bundle, isCancelable
            )
        }

        fun removePreviousDialog(fragmentActivity: FragmentActivity) {
            fragmentActivity.supportFragmentManager.findFragmentByTag(FORCE_UPDATE_DIALOG_TAG)?.let {
                (it as? ForceUpdateDialogFragment)?.dismiss()
            }
        }
    }

    /**
     * Taps outside the dialog close it only when it was created as cancelable.
     */
    override fun cancelOnTouchOutside(): Boolean = isCancelable

    override fun onPositiveClick() {
        super.onPositiveClick()
        // isNullOrEmpty covers both a missing argument and an empty string.
        arguments?.getString(APP_URL).let { it ->
            if(it.isNullOrEmpty()) {
                BaseApplication.instance.settings.exceptionTracker.trackException(Exception("No URL passed to the Force Update Dialog Fragment."))
            } else {
                val uri =  Uri.parse(it)
                openUrl(uri)
            }
        }
    }

    private fun openUrl(url: Uri){
        try {
            Intent(Intent.ACTION_VIEW).apply {
                data = url
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }.also {
                requireContext().startActivity(it)
            }
        } catch (e: Exception){
            BaseApplication.instance.settings.exceptionTracker.trackException(Exception("Unable to open URI passed to Force Update Dialog Fragment: $url", e))
        }
    }
}
