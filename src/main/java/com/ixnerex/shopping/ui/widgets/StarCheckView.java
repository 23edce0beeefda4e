package com.ixnerex.shopping.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.LinearLayout;

import com.ixnerex.shopping.R;
import com.ixnerex.shopping.ui.StarRatingView;
import com.ixnerex.shopping.ui.filter.TypeFilterView;

/**
 * A checkable filter row that shows a number of stars instead of a text.
 */
public class StarCheckView extends LinearLayout implements Checkable, TypeFilterView {

	private static final String TYPE = "star";

	private StarRatingView starRatingView;
	private CheckBox checkBox;

	public StarCheckView(Context context) {
		super(context);
	}

	public StarCheckView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		starRatingView = (StarRatingView) findViewById(R.id.starRatingView);
		checkBox = (CheckBox) findViewById(R.id.starCheck);
		// The row takes the touch, so the check box only shows the state.
		checkBox.setClickable(false);
		checkBox.setFocusable(false);
	}

	public void setStars(int stars) {
		starRatingView.setStars(stars);
	}

	@Override
	public void setChecked(boolean checked) {
		checkBox.setChecked(checked);
	}

	@Override
	public boolean isChecked() {
		return checkBox.isChecked();
	}

	@Override
	public void toggle() {
		checkBox.toggle();
	}

	@Override
	public String getType() {
		return TYPE;
	}
}
