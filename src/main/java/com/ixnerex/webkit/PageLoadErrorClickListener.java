package com.ixnerex.webkit;

import android.content.DialogInterface;

/**
 * Dialog button listener that cancels the dialog on every click, as the accept button of
 * PageLoadErrorDialogFragment does.
 */
public final class PageLoadErrorClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
