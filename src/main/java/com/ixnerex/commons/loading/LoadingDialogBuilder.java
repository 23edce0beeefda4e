package com.ixnerex.commons.loading;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;

/**
 * Builds the blocking dialog a screen shows while it loads. Subclasses build their own.
 */
public class LoadingDialogBuilder {

    public Dialog build(Activity activity) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
