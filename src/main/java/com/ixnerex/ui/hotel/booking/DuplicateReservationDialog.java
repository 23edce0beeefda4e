/*
 * Asks the user whether to go ahead with a reservation that duplicates an earlier one, and reports
 * the answer to the fragment that opened it. show does nothing when the fragment manager already
 * holds a dialog tagged with this class's simple name. Otherwise it makes a new dialog whose
 * target fragment receives the button callbacks.
 */
package com.ixnerex.ui.hotel.booking;

import android.support.v4.app.Fragment;

import com.ixnerex.commons.android.fragment.AlertDialogFragment;
import com.gm.despegar.R;

public class DuplicateReservationDialog extends AlertDialogFragment {

	public interface DuplicateReservationDialogListener {
		void onDuplicateReservationCancelClick();
		void onDuplicateReservationContinueClick();
	}
	
	/**
	 * The generic bound makes the caller both a Fragment and a listener, which is what lets the
	 * click handlers cast the target fragment to the listener.
	 */
	public final static <T extends Fragment & DuplicateReservationDialogListener> void show(T fragment) {
		DuplicateReservationDialog existingDialog = (DuplicateReservationDialog) fragment.getFragmentManager().findFragmentByTag(DuplicateReservationDialog.class.getSimpleName());
		if (existingDialog == null) {
			DuplicateReservationDialog dialog = new DuplicateReservationDialog();
			// The target fragment is the only route back to the caller, and both click handlers
			// read it.
			dialog.setTargetFragment(fragment, 0);
			AlertDialogFragment.show(fragment.getFragmentManager(), dialog, null, fragment.getString(R.string.duplicateReservation),
				fragment.getString(R.string.yesAndContinue), fragment.getString(R.string.cancel), false,
				false, null);
		}
	}

	@Override
	protected void onPositiveClick() {
		((DuplicateReservationDialogListener) getTargetFragment()).onDuplicateReservationContinueClick();
		// The listener runs before dismiss, while the target fragment is still attached.
		dismiss();
	}

	@Override
	protected void onNegativeClick() {
		((DuplicateReservationDialogListener) getTargetFragment()).onDuplicateReservationCancelClick();
		dismiss();		
	}

}
