/*
 * Shows an error alert whose only button accepts, and accepting finishes the host activity before
 * dismissing the dialog.
 */
package com.ixnerex.packages.ui;

import android.support.v4.app.FragmentActivity;

import com.ixnerex.commons.android.fragment.AlertDialogFragment;
import com.ixnerex.packages.R;

public class CartErrorDialog extends AlertDialogFragment {

    public static void show(FragmentActivity fragmentActivity, CharSequence message) {
        CartErrorDialog dialogFragment = new CartErrorDialog();
        AlertDialogFragment.show(fragmentActivity, dialogFragment, null, message.toString(), fragmentActivity.getString(R.string.accept), null, false, false, null);
    }

    @Override
    protected void onPositiveClick() {
        // Finishes the host activity first, so the user leaves the screen that failed.
        getActivity().finish();
        dismiss();
    }
}
