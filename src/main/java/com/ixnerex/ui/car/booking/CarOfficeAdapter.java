/*
 * Renders each Office as a row of a list. createViewHolderFromConvertView caches the five
 * TextViews of the booking_car_office_item layout once per row view. fillHolderFromItem then
 * writes the office number title, the pickup address, the single-line timetable and the default
 * price of the office's first rentable car into them.
 */
package com.ixnerex.ui.car.booking;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.core.domain.currency.Currency;
import com.ixnerex.domain.car.CarPaymentOption;
import com.ixnerex.cars.domain.CarRentalLocation;
import com.ixnerex.domain.car.Office;
import com.ixnerex.domain.car.RentableCar;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.util.Utils;
import com.gm.despegar.R;

import java.util.List;

public class CarOfficeAdapter extends BaseHolderArrayAdapter<Office, CarOfficeAdapter.CarOfficeItemHolder> {

	private CurrentConfiguration		currentConfiguration;


    public CarOfficeAdapter(Context context, List<Office> offices, CurrentConfiguration currentConfiguration) {
		super(context, R.layout.booking_car_office_item, offices);
		this.currentConfiguration = currentConfiguration;
	}

	@Override
	protected void fillHolderFromItem(Office item, CarOfficeItemHolder holder) {
		CarRentalLocation carRentLocation = item.getPickUpLocation();

		// The title comes from the carBookingOfficeTitle format string filled with the office
		// number.
		holder.name.setText(getContext().getString(R.string.carBookingOfficeTitle, item.getNumber()));
		holder.address.setText(carRentLocation.getAddress());
		
		// The label, a space and the timetable are joined into one line, using a space rather than
		// a newline as the separator between timetable entries.
		holder.openingHours.setText(getContext().getString(R.string.carOfficeTimetableLabel) + " " + Office.buildCarOfficeTimetable(carRentLocation, getContext(), " "));

		// Only the first rentable car is priced, so an office with an empty car list throws
		// IndexOutOfBoundsException here.
		RentableCar rentableCar = item.getRentableCars().get(0);
		CarPaymentOption defaultCarPaymentOption = rentableCar.getDefaultCarPaymentOption();
		// The currency symbol is looked up by the option's currency code in the country
		// configuration, so the symbol follows the option rather than the country default.
		Currency currency = currentConfiguration.getCountryConfiguration().getCurrency(defaultCarPaymentOption.getCurrencyCode());
		holder.currency.setText(currency.getSymbol());
		holder.price.setText(Utils.formatPrice(defaultCarPaymentOption.getMainPayTotal()));
		
	}

	@Override
	protected CarOfficeItemHolder createViewHolderFromConvertView(View convertView) {
		CarOfficeItemHolder officeItemHolder = new CarOfficeItemHolder();
		
		officeItemHolder.name = (TextView) convertView.findViewById(R.id.name);
		officeItemHolder.address = (TextView) convertView.findViewById(R.id.address);
		officeItemHolder.openingHours = (TextView) convertView.findViewById(R.id.openingHours);
		officeItemHolder.currency = (TextView) convertView.findViewById(R.id.priceCurrency);
		officeItemHolder.price = (TextView) convertView.findViewById(R.id.price);
		
		return officeItemHolder;
	}

	/**
	 * Its fields are private, but the outer adapter can still read and write them because this is
	 * a nested class.
	 */
	public static class CarOfficeItemHolder {
		private TextView name;
		private TextView address;
		private TextView openingHours;
		private TextView currency;
		private TextView price;
	}

}
