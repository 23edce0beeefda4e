/*
 * Supplies a DialogFragment's dialog from public fields and passes cancel events to an optional
 * listener. onCreateDialog returns dialog if it is set, or else alertDialog, and builds a bare
 * AlertDialog from the host activity when both are null, so the fields need to be set before the
 * fragment is shown.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.tracing.Trace;

import app.common.Checks;

/**
 * dialog fragment
 */
public class AlertDialogFragment extends DialogFragment implements TraceFieldInterface {

    public DialogInterface.OnCancelListener cancelListener;

    public AlertDialog alertDialog;

    public Dialog dialog;

    public AlertDialogFragment() {
    }

    public AlertDialogFragment(int unused) {
    }

    // Required by TraceFieldInterface.
    @Override
    public void _nr_setTrace(Trace trace) {
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // Read once into a local so that the null check and the call use the same listener.
        final DialogInterface.OnCancelListener cancelListener = this.cancelListener;
        if (cancelListener != null) {
            cancelListener.onCancel(dialogInterface);
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        Dialog dialog = this.dialog;
        if (dialog == null) {
            setShowsDialog(false);
            if (alertDialog == null) {
                Activity activity = getActivity();
                Checks.checkNotNull(activity);
                // Kept in alertDialog, so later calls reuse it. It has no title, message or
                // buttons.
                alertDialog = new AlertDialog.Builder(activity).create();
            }
            dialog = alertDialog;
        }
        return dialog;
    }
}
