package com.ixnerex.core.ui.loading;

import android.app.Activity;
import android.app.Dialog;

import com.ixnerex.commons.loading.LoadingDialogBuilder;

/**
 * Builds a DespegarLoadingDialog that shows the given message while a search runs; back cannot
 * dismiss it.
 */
public class DespegarLoadingDialogBuilder extends LoadingDialogBuilder {

	private String loadingMessage;

	public DespegarLoadingDialogBuilder setLoadingMessage(String loadingMessage) {
		this.loadingMessage = loadingMessage;
		return this;
	}

	@Override
	public Dialog build(Activity activity) {
		DespegarLoadingDialog dialog = new DespegarLoadingDialog(activity);
		if (loadingMessage != null) {
			dialog.setLoadingMessage(loadingMessage);
		}
		dialog.setCancelable(false);
		return dialog;
	}
}
