/*
 * Fixed catalog of travel kit entries. Each constant opens its own activity through onItemSelected
 * and carries the data a TravelKitItemView needs to draw its row. TravelKitFragment asks
 * getItemsForSegment for each segment's rows. Only FLIGHT_TRACKER can be reported as under
 * maintenance; every other constant uses the default, which returns false.
 */
package com.ixnerex.travelkit.ui;

import android.content.Context;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.travelkit.R;
import com.ixnerex.travelkit.ui.areacode.AreaCodeConverterActivity;
import com.ixnerex.travelkit.ui.currencyconverter.CurrencyConverterActivity;
import com.ixnerex.travelkit.ui.flighttracker.FlightTrackerSearchActivity;
import com.ixnerex.travelkit.ui.myluggage.MyLuggageActivity;
import com.ixnerex.travelkit.ui.sizeconverter.SizeConverterActivity;
import com.ixnerex.travelkit.ui.unitconverter.UnitConverterActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Each entry holds its label, icon, segment and position. Within a segment, rows appear in
 * declaration order, because getItemsForSegment walks values(). Position only picks the divider
 * (TravelKitItemView's TOP, MIDDLE or BOTTOM).
 */
public enum TravelKitItem {
	
	/**
	 * This row is unavailable only when the list is non-null and contains FLIGHT, so a null list
	 * leaves it enabled.
	 */
	FLIGHT_TRACKER(R.string.kitFlightTracker, R.drawable.kit_selector_flight_tracker, TravelKitSegment.INFO_ABOUT_YOUR_TRIP, TravelKitItemView.TOP) {
		@Override
		public void onItemSelected(Context context, CurrentConfiguration currentConfiguration) {
			FlightTrackerSearchActivity.start(context, currentConfiguration);
		}
		
		@Override
		public boolean isUnderMaintenance(List<ProductType> underMaintenanceProducts) {
			return underMaintenanceProducts != null && underMaintenanceProducts.contains(ProductType.FLIGHT);
		}
	},
	
	/**
	 * This constant is declared among the trip-info items but belongs to UTIL_TOOLS, so it is
	 * listed only in that segment, where it comes first.
	 */
	CURRENCY_CONVERTER(R.string.kitCurrencyConverter, R.drawable.kit_selector_converter, TravelKitSegment.UTIL_TOOLS, TravelKitItemView.TOP) {
		public void onItemSelected(Context context, CurrentConfiguration currentConfiguration) {
			CurrencyConverterActivity.start(context, currentConfiguration);
		}
	},
	
	AREA_CODES_CONVERTER(R.string.kitAreaCodeConverter, R.drawable.kit_selector_area_code, TravelKitSegment.UTIL_TOOLS, TravelKitItemView.MIDDLE) {
		public void onItemSelected(Context context, CurrentConfiguration currentConfiguration) {
            AreaCodeConverterActivity.start(context, currentConfiguration);
		}
	},
	
	SIZE_CONVERTER(R.string.kitSizeConverter, R.drawable.kit_selector_size_convertor, TravelKitSegment.UTIL_TOOLS, TravelKitItemView.MIDDLE) {
		public void onItemSelected(Context context, CurrentConfiguration currentConfiguration) {
				SizeConverterActivity.start(context, currentConfiguration);
		}
	},
	
	/**
	 * In each segment the last row must be BOTTOM. When an item is added or reordered, the TOP,
	 * MIDDLE and BOTTOM values have to be updated to match.
	 */
	UNIT_CONVERTER(R.string.kitUnitConverter, R.drawable.kit_selector_unit_converter, TravelKitSegment.UTIL_TOOLS, TravelKitItemView.BOTTOM) {
		public void onItemSelected(Context context, CurrentConfiguration currentConfiguration) {
			UnitConverterActivity.start(context, currentConfiguration);
		}
	},

	/**
	 * Position BOTTOM hides this row's divider line.
	 */
	MY_LUGGAGE(R.string.kitMyLuggage, R.drawable.kit_selector_myluggage, TravelKitSegment.INFO_ABOUT_YOUR_TRIP, TravelKitItemView.BOTTOM) {
		public void onItemSelected(Context context, CurrentConfiguration currentConfiguration) {
			MyLuggageActivity.start(context, currentConfiguration);
		}
	};
	
	private int nameResId;
	private int iconResId;
	private TravelKitSegment segment;
	private int position;
	
	TravelKitItem(int nameResId, int iconResId, TravelKitSegment segment, int position) {
		this.nameResId = nameResId;
		this.iconResId = iconResId;
		this.segment = segment;
		this.position = position;
	}
	
	public int getNameResId() {
		return nameResId;
	}
	
	public int getIconResId() {
		return iconResId;
	}
	
	public TravelKitSegment getSegment() {
		return segment;
	}
	
	public int getPosition(){
		return position;
	}
	
	/**
	 * A new mutable list is built on every call, in declaration order, so changes to it do not
	 * affect the enum.
	 */
	public static List<TravelKitItem> getItems() {
		List<TravelKitItem> items = new ArrayList<TravelKitItem>();
		Collections.addAll(items, TravelKitItem.values());
		return items;
	}
	
	/**
	 * Filters values() by segment. For example, UTIL_TOOLS yields CURRENCY_CONVERTER,
	 * AREA_CODES_CONVERTER, SIZE_CONVERTER and UNIT_CONVERTER, while a null segment yields an
	 * empty list.
	 */
	public static List<TravelKitItem> getItemsForSegment(TravelKitSegment segment) {
		List<TravelKitItem> items = new ArrayList<TravelKitItem>();
		for (TravelKitItem item : TravelKitItem.values()) {
			if (item.getSegment().equals(segment)) {
				items.add(item);
			}
		}
		return items;
	}

	public abstract void onItemSelected(Context context, CurrentConfiguration currentConfiguration);

	/**
	 * This default marks an item as never under maintenance; a constant must override it to react
	 * to the product list.
	 */
	public boolean isUnderMaintenance(List<ProductType> underMaintenanceProducts) {
		return false;
	}
}
