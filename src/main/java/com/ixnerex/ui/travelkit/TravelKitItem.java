/*
 * Lists the tools of the travel kit, each with a name string, an icon and the screen it opens.
 * Every constant implements onItemSelected by starting its own activity with the current
 * configuration. isUnderMaintenance answers false except for FLIGHT_TRACKER, which checks for
 * ProductType.FLIGHT. getItems returns the constants in declaration order, which is the order rows
 * appear in the adapter built from it.
 */
package com.ixnerex.ui.travelkit;

import android.content.Context;

import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.ui.cityguide.CityGuideActivity;
import com.ixnerex.ui.flight.tracker.FlightTrackerSearchActivity;
import com.ixnerex.ui.travelkit.areacode.AreaCodeConverterActivity;
import com.ixnerex.ui.travelkit.currencyconverter.CurrencyConverterActivity;
import com.ixnerex.ui.travelkit.myluggage.MyLuggageActivity;
import com.ixnerex.ui.travelkit.sizeconverter.SizeConverterActivity;
import com.ixnerex.ui.travelkit.unitconverter.UnitConverterActivity;
import com.gm.despegar.R;

import java.util.ArrayList;
import java.util.List;

public enum TravelKitItem { 

	/**
	 * onItemSelected is abstract, so every constant needs its own body, and any new constant must
	 * add one.
	 */
	CITY_GUIDES(R.string.cityGuide, R.drawable.selector_city_guides) {
		@Override
		public void onItemSelected(Context context, CurrentConfiguration currentConfiguration) {
			CityGuideActivity.start(context, currentConfiguration);
		}
	}, 
	FLIGHT_TRACKER(R.string.flightTracker, R.drawable.selector_flight_tracker) {
		@Override
		public void onItemSelected(Context context, CurrentConfiguration currentConfiguration) {
			FlightTrackerSearchActivity.start(context, currentConfiguration);
		}
		
		@Override
		public boolean isUnderMaintenance(List<ProductType> underMaintenanceProducts) {
			// Null means nothing is under maintenance. Example: [FLIGHT] returns true and disables
			// this row, while [] or null returns false.
			return underMaintenanceProducts != null && underMaintenanceProducts.contains(ProductType.FLIGHT);
		}
	}, 
	CURRENCY_CONVERTER(R.string.currencyConverter, R.drawable.selector_converter) {
		@Override
		public void onItemSelected(Context context, CurrentConfiguration currentConfiguration) {
			CurrencyConverterActivity.start(context, currentConfiguration);
		}
	}, 
	AREA_CODES_CONVERTER(R.string.areaCodeConverter, R.drawable.selector_area_code) {
		@Override
		public void onItemSelected(Context context, CurrentConfiguration currentConfiguration) {
			AreaCodeConverterActivity.start(context, currentConfiguration);
		}
	}, 
	UNIT_CONVERTER(R.string.unitConverter, R.drawable.selector_unit_converter) {
		@Override
		public void onItemSelected(Context context, CurrentConfiguration currentConfiguration) {
			UnitConverterActivity.start(context, currentConfiguration);
		}
	}, 
	SIZE_CONVERTER(R.string.sizeConverter, R.drawable.selector_size_convertor) {
		@Override
		public void onItemSelected(Context context, CurrentConfiguration currentConfiguration) {
			SizeConverterActivity.start(context, currentConfiguration);
		}
	},
	MY_LUGGAGE(R.string.myLuggage, R.drawable.selector_myluggage) {
		@Override
		public void onItemSelected(Context context, CurrentConfiguration currentConfiguration) {
			MyLuggageActivity.start(context, currentConfiguration);
		}
	};

	/**
	 * Android resource ids for the row label and icon, set once in the constructor.
	 */
	private int nameResId;
	private int iconResId;


	private TravelKitItem(int nameResId, int iconResId) {
		this.nameResId = nameResId;
		this.iconResId = iconResId;
	}

	public int getNameResId() {
		return nameResId;
	}

	public int getIconResId() {
		return iconResId;
	}

	public abstract void onItemSelected(Context context, CurrentConfiguration currentConfiguration);
	
	/**
	 * Default for every constant that does not override it: the item is never shown as under
	 * maintenance, whatever the list holds.
	 */
	public boolean isUnderMaintenance(List<ProductType> underMaintenanceProducts) {
		return false;
	}
	
	/**
	 * Builds a new mutable list on each call, so callers may change it without affecting the enum.
	 * Order follows declaration, with CITY_GUIDES first and MY_LUGGAGE last.
	 */
	public static List<TravelKitItem> getItems() {
		List<TravelKitItem> items = new ArrayList<TravelKitItem>();
		for(TravelKitItem travelKitItem : TravelKitItem.values()) {
			items.add(travelKitItem);
		}
		return items;
	}
}
