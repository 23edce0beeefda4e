package com.ixnerex.checkout.v1.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;

import com.ixnerex.checkout.R;
import com.ixnerex.commons.loading.LoadingDialogBuilder;

/**
 * The blocking dialog shown while a booking request runs. Back cannot dismiss it, so the user
 * cannot leave while the request is running.
 */
public class BookingLoadingDialogBuilder extends LoadingDialogBuilder {

	@Override
	public Dialog build(Activity activity) {
		ProgressDialog spinner = new ProgressDialog(activity);
		spinner.setTitle(activity.getString(R.string.chkBookingLoadingDialogTitle));
		spinner.setMessage(activity.getString(R.string.chkBookingLoadingDialogMessage));
		spinner.setCancelable(false);
		return spinner;
	}
}
