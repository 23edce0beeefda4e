/*
 * Renders one numbered guest row: the three-argument constructor inflates the row layout, makes
 * the view full width and as tall as its content, and fills the number label and the full name.
 */
package com.ixnerex.hotels.ui.booking;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixnerex.hotels.R;

/**
 * One row of the thanks summary with a guest's number and full name.
 */
public class BookingAdultFullNameView extends FrameLayout {

	/**
	 * Used when the view is inflated from XML; it inflates nothing, so the row stays empty.
	 */
	public BookingAdultFullNameView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BookingAdultFullNameView(Context context, int adultNumber, String adultFullName) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.htl_booking_summary_adult_name, this, true);
		setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		((TextView) findViewById(R.id.bookingSummaryAdultNumber)).setText(context.getString(R.string.htlAdultNumber, adultNumber));
		((TextView) findViewById(R.id.bookingSummaryAdultFullName)).setText(adultFullName);
	}
}
