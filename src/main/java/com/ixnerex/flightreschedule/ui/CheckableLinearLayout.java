package com.ixnerex.flightreschedule.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A route container that can be checked, so the chosen alternative shows as selected: the same layout as
 * {@link com.ixnerex.core.ui.CheckableLinearLayout}, under the name this module's callers use.
 */
public class CheckableLinearLayout extends com.ixnerex.core.ui.CheckableLinearLayout {

	public CheckableLinearLayout(Context context) {
		super(context);
	}

	public CheckableLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
