package com.ixnerex.commons.android.dialog;

/**
 * Told which item the user picked in a list dialog, with the object the caller opened the dialog
 * for.
 */
public interface ListDialogListener {

	void onNewItemSelected(Object selectedItem, Object contextObject);
}
