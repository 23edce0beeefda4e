/*
 * Asks the user to confirm a possibly duplicate reservation. The answer goes to the target
 * fragment through `DuplicateReservationDialogListener`, and the dialog dismisses itself after
 * either button.
 */
package com.ixnerex.checkout.v1.ui;

import android.support.v4.app.Fragment;

import com.ixnerex.checkout.R;
import com.ixnerex.commons.android.fragment.AlertDialogFragment;

public class DuplicateReservationDialog extends AlertDialogFragment {

    /**
     * The cast requires the target set in `show` to implement the listener.
     */
    @Override
    protected void onPositiveClick() {
        ((DuplicateReservationDialogListener) getTargetFragment()).onDuplicateReservationContinueClick();
        dismiss();
    }

    @Override
    protected void onNegativeClick() {
        ((DuplicateReservationDialogListener) getTargetFragment()).onDuplicateReservationCancelClick();
        dismiss();
    }

    /**
     * Does nothing if a dialog with this tag is already showing, so repeated calls show at most
     * one. Otherwise it opens with no title, the duplicate-reservation message, and continue or
     * cancel buttons.
     */
    public static final <T extends Fragment & DuplicateReservationDialogListener> void show(T fragment) {
        DuplicateReservationDialog duplicateReservationDialogFragment = (DuplicateReservationDialog) fragment.getFragmentManager()
            .findFragmentByTag(DuplicateReservationDialog.class.getSimpleName());
        if (duplicateReservationDialogFragment == null) {
            DuplicateReservationDialog newDuplicateReservationDialogFragment = new DuplicateReservationDialog();
            newDuplicateReservationDialogFragment.setTargetFragment(fragment, 0);
            AlertDialogFragment.show(fragment.getFragmentManager(), newDuplicateReservationDialogFragment, null, fragment.getString(R.string.chkDuplicateReservation),
                fragment.getString(R.string.yesAndContinue), fragment.getString(R.string.cancel), false, false, null, null);
        }

    }

    public interface DuplicateReservationDialogListener {

        void onDuplicateReservationContinueClick();

        void onDuplicateReservationCancelClick();
    }

}
