/*
 * Binds each CarOffice to a car_booking_office_item row through a holder of five TextViews. Name,
 * address and timetable come from the office's number and pick-up location; the price shown is the
 * default price of the office's first rentable car only. Each text is set on every bind, including
 * nulls when no price exists, so a reused row keeps nothing from the office it showed before.
 */
package com.ixnerex.cars.ui.booking;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixnerex.cars.R;
import com.ixnerex.cars.domain.CarOffice;
import com.ixnerex.cars.domain.CarRentalLocation;
import com.ixnerex.cars.domain.booking.CarPriceInfo;
import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.core.util.Utils;

import java.util.List;

/**
 * One row per office of the car booking: its number, address and timetable, and the price of its
 * first rentable car. Every office needs at least one rentable car.
 */
public class CarOfficeAdapter extends BaseHolderArrayAdapter<CarOffice, CarOfficeAdapter.CarOfficeItemHolder> {

	public CarOfficeAdapter(Context context, List<CarOffice> offices) {
		super(context, R.layout.car_booking_office_item, offices);
	}

	@Override
	protected void fillHolderFromItem(CarOffice item, CarOfficeItemHolder holder) {
		CarRentalLocation pickUpLocation = item.getPickUpLocation();
		// The office number is formatted into the carBookingOfficeTitle string.
		holder.name.setText(getContext().getString(R.string.carBookingOfficeTitle, item.getNumber()));
		holder.address.setText(pickUpLocation.getAddress());
		holder.openingHours.setText(getContext().getString(R.string.carOfficeTimetableLabel) + " "
				+ CarOffice.buildCarOfficeTimetable(pickUpLocation, getContext(), " "));
		// get(0) throws on an empty list. With three cars, only the first car's default price is
		// shown.
		CarPriceInfo priceInfo = item.getRentableCars().get(0).getDefaultPriceInfo();
		if (priceInfo != null) {
			holder.currency.setText(priceInfo.getCurrency().getMask());
			holder.price.setText(Utils.formatPrice(priceInfo.getTotal()));
		} else {
			// Clearing both fields keeps a reused row from showing the previous office's price.
			holder.currency.setText(null);
			holder.price.setText(null);
		}
	}

	@Override
	protected CarOfficeItemHolder createViewHolderFromConvertView(View convertView) {
		// Looked up once per created row view, so binding needs no further searches.
		CarOfficeItemHolder holder = new CarOfficeItemHolder();
		holder.name = (TextView) convertView.findViewById(R.id.name);
		holder.address = (TextView) convertView.findViewById(R.id.address);
		holder.openingHours = (TextView) convertView.findViewById(R.id.openingHours);
		holder.currency = (TextView) convertView.findViewById(R.id.priceCurrency);
		holder.price = (TextView) convertView.findViewById(R.id.price);
		return holder;
	}

	/**
	 * The outer adapter may read these private fields because the holder is nested in it.
	 */
	public static class CarOfficeItemHolder {
		private TextView name;
		private TextView address;
		private TextView openingHours;
		private TextView currency;
		private TextView price;
	}
}
