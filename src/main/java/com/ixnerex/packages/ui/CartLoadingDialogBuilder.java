/*
 * Builds a non-cancelable loading dialog from the package dialog style and loading layout.
 */
package com.ixnerex.packages.ui;

import android.app.Activity;
import android.app.Dialog;

import com.ixnerex.commons.loading.LoadingDialogBuilder;
import com.ixnerex.packages.R;

public class CartLoadingDialogBuilder extends LoadingDialogBuilder{
	
	/**
	 * Last dialog created by build or passed to setDialog; null before either runs.
	 */
	private Dialog	dialog;

	@Override
	public Dialog build(Activity context) {
		 dialog = new Dialog(context, R.style.pkgCustomDialog);
		dialog.setContentView(R.layout.pkg_loading);
	
		dialog.setCancelable(false);
		 
	  return dialog; 
	}

	public Dialog getDialog() {
		return dialog;
	}

	public void setDialog(Dialog dialog) {
		this.dialog = dialog;
	}
}
