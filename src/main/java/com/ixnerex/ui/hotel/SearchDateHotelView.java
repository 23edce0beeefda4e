/*
 * Check-in and checkout row of the hotel search form. The shown dates are kept in tempCheckinDate
 * and tempCheckoutDate and are written to the HotelSearch only in updateModelFromView. The
 * constructor inflates the layout from getResourceLayoutId, which subclasses override. init then
 * stores the fragment and the search, sets up the row click that opens a range calendar, and finds
 * the text views. Text updates before init would dereference null fields. Subclasses change how
 * checkout is derived through getCheckoutDate and fillFromHotelSearch.
 */
package com.ixnerex.ui.hotel;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnerex.commons.ui.research.ReSearchComponent;
import com.ixnerex.commons.utils.DateUtils;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.domain.hotel.HotelSearch;
import com.ixnerex.core.ui.calendar.CalendarPickerActivity;
import com.gm.despegar.R;
import com.squareup.timessquare.CalendarPickerView;

import java.util.Date;

public class SearchDateHotelView extends RelativeLayout implements ReSearchComponent {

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

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// This override is called from the constructor, so it runs before subclass fields are set
		// and must return a constant only.
		inflater.inflate(getResourceLayoutId(), this, true);
	}

	protected int getResourceLayoutId() {
		return R.layout.search_date_view;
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
        // If checkout is on or after the maximum check-in date, the calendar opens with check-in
        // preselected as the checkout.
        if(checkoutDate.equals(hotelSearch.getMaxCheckinDate()) || checkoutDate.after(hotelSearch.getMaxCheckinDate())){
            checkoutDate = tempCheckinDate;
        }
		// The range calendar is limited to the search's minimum and maximum check-in dates and is
		// started from the parent fragment.
		CalendarPickerActivity.start(parentFragment, tempCheckinDate, checkoutDate,
                hotelSearch.getMinCheckinDate(), hotelSearch.getMaxCheckinDate(), CalendarPickerView.SelectionMode.RANGE, ProductType.HOTEL,
                2, Integer.valueOf(R.string.calendarHotelNoSelection));
	}

	/**
	 * This is a hook. Here it returns the stored checkout; the nights variant computes it from the
	 * spinner instead.
	 */
	protected Date getCheckoutDate() {
		return tempCheckoutDate;
	}

	protected void fillFromHotelSearch() {
		this.updateView(hotelSearch.getCheckin(), hotelSearch.getCheckout());
	}

	public void updateView(Date checkinDate, Date checkoutDate) {
		this.tempCheckinDate = checkinDate;
		this.tempCheckoutDate = checkoutDate;

		updateCheckinAndCheckoutText(checkinDate, checkoutDate);
	}

	@Override
	public boolean validate() {
		// No date checks are made here, so this row never blocks a search.
		return true;
	}

	@Override
	public void updateModelFromView() {
		updateModelFromView(tempCheckinDate, tempCheckoutDate);
	}

	/**
	 * Both dates are written together, and a subclass can call this through super after adjusting
	 * tempCheckoutDate.
	 */
	protected void updateModelFromView(Date checkin, Date checkout) {
		hotelSearch.setCheckin(checkin);
		hotelSearch.setCheckout(checkout);
	}

	protected void updateCheckinAndCheckoutText(Date checkinDate, Date checkoutDate) {
		checkin.setText(DateUtils.format(checkinDate, "dd MMM yyyy"));
		checkout.setText(DateUtils.format(checkoutDate, "dd MMM yyyy"));
	}

}
