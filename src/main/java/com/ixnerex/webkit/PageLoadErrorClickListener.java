package com.ixnerex.webkit;

import android.content.DialogInterface;

/**
 * Dialog button listener that passes every click, with its button index, to
 * PageLoadErrorDialogFragment.cancelDialog.
 */
public final class PageLoadErrorClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PageLoadErrorDialogFragment.cancelDialog(dialog, which);
    }
}
