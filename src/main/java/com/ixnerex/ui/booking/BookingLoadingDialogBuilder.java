/*
 * Builds a progress dialog with the booking loading title and message, for LoadingDialogBuilder to
 * show.
 */
package com.ixnerex.ui.booking;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;

import com.ixnerex.commons.loading.LoadingDialogBuilder;
import com.gm.despegar.R;

public class BookingLoadingDialogBuilder extends LoadingDialogBuilder {

	@Override
	public Dialog build(Activity activity) {
		ProgressDialog spinner = new ProgressDialog(activity);
		spinner.setTitle(activity.getString(R.string.bookingLoadingDialogTitle));
		spinner.setMessage(activity.getString(R.string.bookingLoadingDialogMessage));
		// The user cannot dismiss the dialog, so it stays up until the code that opened it closes
		// it.
		spinner.setCancelable(false);

		return spinner;
	}

}
