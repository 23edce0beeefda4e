/*
 * Shows an error message for a WebView page load in an alert dialog. The dialog has an Accept
 * button that cancels it and adds a Retry button only when a callback was supplied. Any cancel
 * finishes the host activity. The companion helpers find the FragmentActivity behind the WebView
 * and keep at most one instance, found by DIALOG_TAG. Both show and remove skip their work once
 * the FragmentManager has saved its state, because committing at that point would throw. The retry
 * callback is kept in a plain field, not in the arguments, so a dialog that the system recreates
 * has no Retry button.
 */
package com.ixnerex.webkit

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.tracing.Trace

@Instrumented
class PageLoadErrorDialogFragment : DialogFragment(), TraceFieldInterface {
    /**
     * This field holds the Trace passed to _nr_setTrace. Reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var _nr_trace: Trace

    override fun _nr_setTrace(trace: Trace) {
        _nr_trace = trace
    }

    private var onRetryClickListener: (() -> Unit)? = null

    /**
     * Both the Accept button (dialog.cancel) and a back press or outside touch end up here, so
     * either one closes the whole activity, not just the dialog.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        activity?.finish()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // activity!! requires that the fragment is attached when the dialog is built.
        val builder = AlertDialog.Builder(activity!!)
        builder.setMessage(arguments?.getString(MESSAGE_KEY))
                .setNegativeButton(R.string.wktAccept) { dialog, _ -> dialog.cancel() }

        onRetryClickListener?.let { listener ->
            builder.setPositiveButton(R.string.wktRetry) { _, _ ->
                listener.invoke()
            }
        }
        return builder.create()
    }

    companion object {
        private const val MESSAGE_KEY = "message"
        private val DIALOG_TAG = PageLoadErrorDialogFragment::class.java.name

        fun remove(webView: WebView) {
            // If the WebView's context is not a FragmentActivity, nothing happens.
            val fragmentActivity = webView.context as? FragmentActivity
            fragmentActivity?.supportFragmentManager?.let { remove(it) }
        }

        fun show(webView: WebView, messageResId: Int, onRetryClickListener: (() -> Unit)? = null) {
            val fragmentActivity = webView.context as? FragmentActivity
            fragmentActivity?.supportFragmentManager?.run {
                // This returns from show before the message string is looked up.
                if (isStateSaved) return
                val message = fragmentActivity.getString(messageResId)
                show(this, message, onRetryClickListener)
            }
        }

        fun remove(fragmentManager: FragmentManager) {
            val dialog = fragmentManager.findFragmentByTag(DIALOG_TAG) ?: return
            if (!fragmentManager.isStateSaved) {
                fragmentManager.beginTransaction().remove(dialog).commitNow()
            }
        }

        fun show(fragmentManager: FragmentManager, message: String, onRetryClickListener: (() -> Unit)? = null) {
            // A second show while a dialog is present is ignored. showNow commits at once, so the
            // next findFragmentByTag call already sees the new dialog.
            if (fragmentManager.findFragmentByTag(DIALOG_TAG) == null && !fragmentManager.isStateSaved) {
                PageLoadErrorDialogFragment().apply {
                    arguments = Bundle().apply {
                        putString(MESSAGE_KEY, message)
                    }
                    this.onRetryClickListener = onRetryClickListener
                }.showNow(fragmentManager, DIALOG_TAG)
            }
        }
    }
}
