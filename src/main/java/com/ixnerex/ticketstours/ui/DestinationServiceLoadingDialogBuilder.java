/*
 * Builds the loading dialog with the tickets custom style and loading layout, made non-cancelable
 * so the back key cannot dismiss it.
 */
package com.ixnerex.ticketstours.ui;

import android.app.Activity;
import android.app.Dialog;

import com.ixnerex.commons.loading.LoadingDialogBuilder;
import com.ixnerex.ticketstours.R;

public class DestinationServiceLoadingDialogBuilder extends LoadingDialogBuilder {

    @Override
    public Dialog build(final Activity activity) {
        Dialog dialog = new Dialog(activity, R.style.tktCustomDialog);
        dialog.setContentView(R.layout.tkt_loading);
        dialog.setCancelable(false);

        return dialog;
    }
}
