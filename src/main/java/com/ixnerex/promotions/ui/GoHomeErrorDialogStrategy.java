/*
 * Error-dialog strategy whose positive button opens the home activity and finishes the current
 * one; a null activity is ignored.
 */
package com.ixnerex.promotions.ui;

import android.app.Activity;

import com.ixnerex.commons.exception.ErrorDialogStrategy;
import com.ixnerex.core.CoreAndroidApplication;

public class GoHomeErrorDialogStrategy implements ErrorDialogStrategy {

	private static final long serialVersionUID = -6175944102394797645L;

	@Override
	public void onPositiveClick(Activity activity) {
		if (activity != null) {
			CoreAndroidApplication.get().startHomeActivity(activity);
			activity.finish();
		}
	}
}
