/*
 * Shows a message in an AlertDialog whose OK button has no listener, so pressing it only closes
 * the dialog.
 */
package com.ixnerex.core.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/**
 * Dialog that shows a message with a button that closes it.
 */
public class MessageDialogFragment extends DialogFragment {

	private static final String MESSAGE_EXTRA = "message";

	public static MessageDialogFragment newInstance(String message) {
		// The message is kept in the arguments Bundle rather than a field, so it survives the
		// fragment being recreated, for example after a rotation.
		MessageDialogFragment fragment = new MessageDialogFragment();
		Bundle arguments = new Bundle();
		arguments.putString(MESSAGE_EXTRA, message);
		fragment.setArguments(arguments);
		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity())
				.setMessage(getArguments().getString(MESSAGE_EXTRA))
				.setPositiveButton(android.R.string.ok, null)
				.create();
	}
}
