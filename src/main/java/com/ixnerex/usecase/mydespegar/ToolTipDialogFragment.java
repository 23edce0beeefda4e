/*
 * Shows a one-button alert with the manual reservation tooltip text; show attaches it to the
 * target fragment's fragment manager, tagged with the class's simple name, and onCreateDialog
 * builds it.
 */
package com.ixnerex.usecase.mydespegar;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

import com.gm.despegar.R;

/**
 * Explains where the transaction number of a reservation is found, for the manual reservation form.
 */
public class ToolTipDialogFragment extends DialogFragment {

	public static void show(Fragment targetFragment) {
		ToolTipDialogFragment fragment = new ToolTipDialogFragment();
		fragment.show(targetFragment.getFragmentManager(), ToolTipDialogFragment.class.getSimpleName());
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// A null listener on the positive button still lets it dismiss the dialog.
		return new AlertDialog.Builder(getActivity()).setMessage(R.string.manualReservationToolTip)
			.setPositiveButton(R.string.accept, null).create();
	}
}
