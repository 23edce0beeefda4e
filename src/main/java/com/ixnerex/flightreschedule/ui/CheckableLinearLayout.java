package com.ixnerex.flightreschedule.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.LinearLayout;

/**
 * A route container that can be checked, so the chosen alternative shows as selected. The checked
 * state is exposed as a drawable state for backgrounds to react to.
 */
public class CheckableLinearLayout extends LinearLayout implements Checkable {

	private static final int[] CHECKED_STATE_SET = { android.R.attr.state_checked };

	private boolean checked;

	public CheckableLinearLayout(Context context) {
		super(context);
	}

	public CheckableLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public void setChecked(boolean checked) {
		if (this.checked != checked) {
			this.checked = checked;
			refreshDrawableState();
		}
	}

	@Override
	public void toggle() {
		setChecked(!checked);
	}

	@Override
	protected int[] onCreateDrawableState(int extraSpace) {
		int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
		if (checked) {
			// The extra slot asked for above is the first empty one after the base states.
			for (int i = 0; i < drawableState.length; i++) {
				if (drawableState[i] == 0) {
					drawableState[i] = CHECKED_STATE_SET[0];
					break;
				}
			}
		}
		return drawableState;
	}
}
