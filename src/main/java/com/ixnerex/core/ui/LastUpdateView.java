/*
 * Shows one TextView, built in code rather than inflated, that holds a localized last-update
 * label. The view starts hidden until updateDate receives a date.
 */
package com.ixnerex.core.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.android.core.R;

import java.text.DateFormat;
import java.util.Date;

/**
 * Shows when the data on screen was last updated (date and time in the device's format); hidden
 * while there is no date.
 */
public class LastUpdateView extends LinearLayout {

	private TextView lastUpdateText;

	public LastUpdateView(Context context) {
		super(context);
		init();
	}

	public LastUpdateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setGravity(Gravity.CENTER_VERTICAL);
		lastUpdateText = new TextView(getContext());
		addView(lastUpdateText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		setVisibility(GONE);
	}

	public void updateDate(Date lastUpdateDate) {
		if (lastUpdateDate == null) {
			// A null date hides the whole view but leaves the previous text in the TextView.
			setVisibility(GONE);
		} else {
			// Each call formats the date with the default locale's short date and short time
			// styles, and the result fills the lastUpdateLabel format argument.
			String formatted = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(lastUpdateDate);
			lastUpdateText.setText(getContext().getString(R.string.lastUpdateLabel, formatted));
			setVisibility(VISIBLE);
		}
	}
}
