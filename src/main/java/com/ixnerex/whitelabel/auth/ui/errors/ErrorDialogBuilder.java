package com.ixnerex.whitelabel.auth.ui.errors;

import android.app.Activity;
import android.app.Dialog;

import androidx.appcompat.app.AlertDialog;

import com.ixnerex.whitelabel.auth.R;
import com.ixnerex.whitelabel.auth.network.response.CustomErrorResponse;


/**
 * Error dialogs of the auth forms: the server's own error (with its buttons), no network, or a
 * generic failure. Callers show the returned dialog.
 */
public final class ErrorDialogBuilder {

	private ErrorDialogBuilder() {
	}

	public static AlertDialog configureCustomErrorDialog(Activity activity, CustomErrorResponse customErrorResponse, String caller) {
		return new CustomErrorBuilder(activity).setResponse(customErrorResponse).build(caller);
	}

	public static Dialog configureNetworkErrorDialog(Activity activity) {
		return simpleDialog(activity, R.string.ath_alert_network_error_message);
	}

	public static Dialog configureErrorDialog(Activity activity) {
		return simpleDialog(activity, R.string.ath_alert_default_error_message);
	}

	private static Dialog simpleDialog(Activity activity, int messageId) {
		return new AlertDialog.Builder(activity)
				.setMessage(messageId)
				.setPositiveButton(android.R.string.ok, (dialog, which) -> dialog.dismiss())
				.create();
	}
}
