/*
 * Connects a +1 button inside a fragment and reports each +1 and each undo to the core analytics
 * sender, passing true for a +1 and false for an undo.
 */
package com.ixnerex.core.commons.plus;

import android.support.v4.app.Fragment;

import com.ixnerex.core.CoreAndroidApplication;
import com.google.plus.PlusOneButtonConnector;

@Deprecated
public class DespegarPlusOneButtonConnector extends PlusOneButtonConnector {

	/**
	 * This form also takes a container view resource id, while the other takes only the button id.
	 */
	public DespegarPlusOneButtonConnector(Fragment context, int containerViewResId, int plusOneButton) {
		super(context, containerViewResId, plusOneButton);
	}

	public DespegarPlusOneButtonConnector(Fragment context, int plusOneButton) {
		super(context, plusOneButton);
	}

	@Override
	public void onPlusOne() {
		CoreAndroidApplication.get().getCoreAnalyticsSender().trackGooglePlusOne(true);
	}

	@Override
	public void onUndoPlusOne() {
		CoreAndroidApplication.get().getCoreAnalyticsSender().trackGooglePlusOne(false);
	}
}
