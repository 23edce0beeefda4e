package com.ixnerex.core.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;

/**
 * A LinearLayout that can be checked (a selectable row or option). The checked state is exposed as
 * the drawable state state_checked, so backgrounds and children with selectors show it.
 */
public class CheckableLinearLayout extends LinearLayout implements Checkable {

	private static final int[] CHECKED_STATE_SET = { android.R.attr.state_checked };

	private boolean checked;
	private int checkableChildId;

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

	/**
	 * The child (a Checkable, such as a radio button or check indicator) that shows this layout's checked state.
	 */
	public void setCheckableChild(int childId) {
		this.checkableChildId = childId;
		View child = findViewById(childId);
		if (child instanceof Checkable) {
			((Checkable) child).setChecked(checked);
		}
	}

	@Override
	public void setChecked(boolean checked) {
		if (this.checked != checked) {
			this.checked = checked;
			View child = checkableChildId != 0 ? findViewById(checkableChildId) : null;
			if (child instanceof Checkable) {
				((Checkable) child).setChecked(checked);
			}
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
			mergeDrawableStates(drawableState, CHECKED_STATE_SET);
		}
		return drawableState;
	}
}
