/*
 * Launches a date-picker screen and hosts the fragment that does the picking. Each shorter start
 * overload fills in defaults and forwards to a longer one. The defaults are a null product type,
 * SINGLE mode, and null day bounds and available dates. The full overload pulls out-of-bounds
 * default dates back to minDate. It then packs every setting into Intent extras keyed by
 * CalendarPickerFragment's constants and starts this activity for a result from the given
 * fragment. The activity itself only sets its title and names CalendarPickerFragment as the
 * fragment it contains.
 */
package com.ixnerex.core.ui.calendar;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.commons.utils.DateUtils;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.ui.activity.DespegarFragmentContainerActivity;
import com.gm.despegar.R;
import com.squareup.timessquare.CalendarPickerView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CalendarPickerActivity extends DespegarFragmentContainerActivity {

	/**
	 * Single-date entry point; it resolves to the product-type overload with a null product type.
	 */
	public static void start(Fragment fragment, Date defaultDate, Date minDate, Date maxDate, int requestCode, Integer titleForNoResultsResId) {
		start(fragment, defaultDate, minDate, maxDate, null, requestCode, titleForNoResultsResId);
	}

	/**
	 * Range entry point without a product type; it forwards a null product type to the
	 * full-signature chain.
	 */
	public static void start(Fragment fragment, Date defaultFromDate, Date defaultToDate, Date minDate, Date maxDate, CalendarPickerView.SelectionMode mode,
			int requestCode, Integer titleForNoResultsResId) {
		start(fragment, defaultFromDate, defaultToDate, minDate, maxDate, mode, null, requestCode, titleForNoResultsResId);
	}

	/**
	 * Single-date mode has no end date, so the to-date is passed as null and the mode is fixed to
	 * SINGLE.
	 */
	public static void start(Fragment fragment, Date defaultDate, Date minDate, Date maxDate, ProductType productType, int requestCode, Integer titleForNoResultsResId) {
		start(fragment, defaultDate, null, minDate, maxDate, CalendarPickerView.SelectionMode.SINGLE, productType, requestCode, titleForNoResultsResId);
	}

	/**
	 * Leaves the min/max day bounds and the available-dates list null, so none of those rules
	 * apply.
	 */
	public static void start(Fragment fragment, Date defaultFromDate, Date defaultToDate, Date minDate, Date maxDate, CalendarPickerView.SelectionMode mode, ProductType productType,
			int requestCode, Integer titleForNoResultsResId) {
		start(fragment, defaultFromDate, defaultToDate, minDate, maxDate, mode, productType, null, null, requestCode, titleForNoResultsResId, null);
	}

	/**
	 * minDays / maxDays (may be null) bound the length of a range; availableDates (may be null)
	 * are the only dates that can be picked.
	 */
	public static void start(Fragment fragment, Date defaultFromDate, Date defaultToDate, Date minDate, Date maxDate, CalendarPickerView.SelectionMode mode, ProductType productType,
			Integer minDays, Integer maxDays, int requestCode, Integer titleForNoResultsResId, ArrayList<Date> availableDates) {

		// If DateUtils.isBetween rejects the start date, both defaults snap to minDate. The end
		// date is only touched when present, so single mode keeps a null to-date. For example,
		// with bounds on days 10..20 and defaults on days 5 and 8, both become day 10.
		if (!DateUtils.isBetween(defaultFromDate, minDate, maxDate)) {
			defaultFromDate = minDate;
			if (defaultToDate != null) {
				defaultToDate = defaultFromDate;
			}
		}

		// The end date is checked on its own, so a valid start with an end past maxDate collapses
		// to a one-day range on the start date.
		if (defaultToDate != null && !DateUtils.isBetween(defaultToDate, minDate, maxDate)) {
			defaultToDate = defaultFromDate;
		}

		// The extra keys are the fragment's constants, the same ones its onCreate reads back.
		Intent intent = new Intent(fragment.getActivity(), CalendarPickerActivity.class);
		intent.putExtra(CalendarPickerFragment.RESULT_FROM_DATE_EXTRA, defaultFromDate);
		intent.putExtra(CalendarPickerFragment.RESULT_TO_DATE_EXTRA, defaultToDate);
		intent.putExtra(CalendarPickerFragment.MIN_DATE_EXTRA, minDate);
		intent.putExtra(CalendarPickerFragment.MAX_DATE_EXTRA, maxDate);
		intent.putExtra(CalendarPickerFragment.MODE_EXTRA, mode);
		intent.putExtra(CalendarPickerFragment.PRODUCT_TYPE_EXTRA, productType);
		intent.putExtra(CalendarPickerFragment.TITLE_FOR_NO_RESULT_RES_ID_EXTRA, titleForNoResultsResId);
		intent.putExtra(CalendarPickerFragment.MIN_DAYS_EXTRA, minDays);
		intent.putExtra(CalendarPickerFragment.MAX_DAYS_EXTRA, maxDays);
		intent.putExtra(CalendarPickerFragment.AVAILABLE_DATES_EXTRA, availableDates);

		// The picker's apply button sets RESULT_OK with from/to date extras, which reach the
		// calling fragment under requestCode.
		fragment.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setTitle(R.string.selectDates);
	}

	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		// The container activity uses this to decide which fragment to host.
		return CalendarPickerFragment.class;
	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
		return null;
	}
}
