/*
 * Error-dialog strategy that, on a positive click, reopens the package search screen with the
 * stored search and then finishes the activity that showed the error.
 */
package com.ixnerex.packages.ui;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.ixnerex.commons.exception.ErrorDialogStrategy;
import com.ixnerex.packages.domain.PackageSearch2;

public class CartSearchLauncherErrorDialogStrategy implements ErrorDialogStrategy {

	private static final long	serialVersionUID	= 5046189980750209739L;
	private PackageSearch2		packageSearch;
	
	public CartSearchLauncherErrorDialogStrategy(PackageSearch2 packageSearch) {
		this.packageSearch=packageSearch;
	}

	@Override
	public void onPositiveClick(Activity context) {
		if (context != null) {
			// The cast requires the host to be a FragmentActivity; a null context does nothing at
			// all.
			PackagesSearchActivity.startWithClearTop((FragmentActivity)context, packageSearch);
			context.finish();
		}
	}
	
}
