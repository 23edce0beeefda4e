package com.ixnerex.hotels.ui;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.core.ui.calendar.CalendarPickerActivity;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.shopping.ui.research.ReSearchComponent;
import com.squareup.timessquare.CalendarPickerView;

import java.util.Date;

/**
 * Check-in and check-out row of the hotel search. The dates are kept in temp fields until
 * updateModelFromView copies them into the HotelSearch. Tapping the row opens the calendar with
 * request code 2, whose result the hosting fragment hands back through updateView. init must run
 * before any fill or click.
 */
public class SearchDateHotelView extends RelativeLayout implements ReSearchComponent {

	/**
	 * The request code the calendar result comes back with.
	 */
	public static final int CALENDAR_REQUEST_CODE = 2;

	protected TextView checkin;
	protected TextView checkinLabel;
	protected TextView checkout;
	protected TextView checkoutLabel;

	protected Date tempCheckinDate;
	protected Date tempCheckoutDate;

	protected Fragment parentFragment;
	protected HotelSearch hotelSearch;

	public SearchDateHotelView(Context context) {
		this(context, null);
	}

	public SearchDateHotelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Called during construction, so overrides must return a constant.
		LayoutInflater.from(context).inflate(getResourceLayoutId(), this, true);
	}

	protected int getResourceLayoutId() {
		return R.layout.htl_search_date_view;
	}

	public void init(Fragment fragment, HotelSearch hotelSearch) {
		this.parentFragment = fragment;
		this.hotelSearch = hotelSearch;
		findViewById(R.id.searchRowMonths).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onSearchMonthsClick();
			}
		});
		checkin = (TextView) findViewById(R.id.checkin);
		checkinLabel = (TextView) findViewById(R.id.checkinLabel);
		checkout = (TextView) findViewById(R.id.checkout);
		checkoutLabel = (TextView) findViewById(R.id.checkoutLabel);
	}

	protected void onSearchMonthsClick() {
		Date checkoutDate = getCheckoutDate();
		// A check-out on or after the last allowed check-in is replaced by the check-in, so the
		// preselected range stays inside the bounds given to the calendar.
		if (!checkoutDate.before(hotelSearch.getMaxCheckinDate())) {
			checkoutDate = tempCheckinDate;
		}
		CalendarPickerActivity.start(parentFragment, tempCheckinDate, checkoutDate, hotelSearch.getMinCheckinDate(),
				hotelSearch.getMaxCheckinDate(), CalendarPickerView.SelectionMode.RANGE, CALENDAR_REQUEST_CODE,
				Integer.valueOf(R.string.htlCalendarNoSelection));
	}

	protected Date getCheckoutDate() {
		return tempCheckoutDate;
	}

	protected void fillFromHotelSearch() {
		updateView(hotelSearch.getCheckin(), hotelSearch.getCheckout());
	}

	public void updateView(Date checkinDate, Date checkoutDate) {
		tempCheckinDate = checkinDate;
		tempCheckoutDate = checkoutDate;
		updateCheckinAndCheckoutText(checkinDate, checkoutDate);
	}

	@Override
	public boolean validate() {
		return true;
	}

	@Override
	public void updateModelFromView() {
		updateModelFromView(tempCheckinDate, tempCheckoutDate);
	}

	protected void updateModelFromView(Date checkinDate, Date checkoutDate) {
		hotelSearch.setCheckin(checkinDate);
		hotelSearch.setCheckout(checkoutDate);
	}

	protected void updateCheckinAndCheckoutText(Date checkinDate, Date checkoutDate) {
		checkin.setText(DateUtils.format(checkinDate, "dd MMM yyyy"));
		checkout.setText(DateUtils.format(checkoutDate, "dd MMM yyyy"));
	}
}
