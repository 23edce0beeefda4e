/*
 * Adds a nights spinner to the hotel date view. The check-out is always derived from the temporary
 * check-in plus the spinner value. init connects the spinner so each change redraws the check-out
 * text, then loads the search. updateModelFromView recomputes the check-out before the parent
 * stores the dates, and stores the nights last.
 */
package com.ixnerex.hotels.ui;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;

import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.core.ui.NumberSpinnerView;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.domain.HotelSearch;

import java.util.Date;

/**
 * Check-in date plus a number of nights (at most 30); the check-out is always the check-in plus
 * the nights.
 */
public class SearchDateAndNightsHotelView extends SearchDateHotelView {

	private static final int MAX_NIGHTS = 30;

	private NumberSpinnerView nightsSpinnerView;

	public SearchDateAndNightsHotelView(Context context) {
		super(context);
	}

	public SearchDateAndNightsHotelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int getResourceLayoutId() {
		return R.layout.htl_search_date_and_nights_view;
	}

	@Override
	public void init(Fragment fragment, HotelSearch hotelSearch) {
		// The spinner is looked up only after super.init. fillFromHotelSearch comes last because
		// it reads both the spinner and hotelSearch.
		super.init(fragment, hotelSearch);
		nightsSpinnerView = (NumberSpinnerView) findViewById(R.id.nights);
		nightsSpinnerView.setMaxValue(MAX_NIGHTS);
		nightsSpinnerView.setOnValueChangeListener(new NumberSpinnerView.OnValueChangeListener() {

			@Override
			public void onValueChange(int actualValue, int previousValue) {
				// This uses the currently picked check-in, not the saved one. For example, a
				// check-in on the 10th and a spinner changed to 3 shows a check-out on the 13th.
				// Only the text changes here.
				updateCheckoutText(tempCheckinDate, actualValue);
			}
		});
		fillFromHotelSearch();
	}

	public void updateView(Date checkinDate, int nights) {
		tempCheckinDate = checkinDate;
		// This keeps tempCheckoutDate consistent with the check-in and nights just applied.
		tempCheckoutDate = calculateCheckoutDate(checkinDate, nights);
		nightsSpinnerView.setValue(nights);
		updateCheckoutText(checkinDate, nights);
	}

	@Override
	protected void fillFromHotelSearch() {
		// The spinner is set first, so getNights gives the search's nights.
		nightsSpinnerView.setValue(hotelSearch.getNights());
		updateView(hotelSearch.getCheckin(), getNights());
	}

	private int getNights() {
		return nightsSpinnerView.getValue();
	}

	@Override
	protected Date getCheckoutDate() {
		// Recomputed on every call from the spinner, so it stays correct even though spinner
		// changes only update the text.
		return calculateCheckoutDate(tempCheckinDate, getNights());
	}

	private Date calculateCheckoutDate(Date checkin, int nights) {
		// For example, a check-in on the 10th and 5 nights gives a check-out on the 15th.
		return DateUtils.addDays(checkin, nights);
	}

	protected void updateCheckoutText(Date checkinDate, int nights) {
		updateCheckinAndCheckoutText(checkinDate, calculateCheckoutDate(checkinDate, nights));
	}

	@Override
	public void updateModelFromView() {
		// Recomputed first, so the search's check-out always matches check-in plus nights.
		tempCheckoutDate = getCheckoutDate();
		super.updateModelFromView();
		// The nights are stored after the parent has written the dates, so all three come from the
		// same spinner value.
		hotelSearch.setNights(getNights());
	}
}
