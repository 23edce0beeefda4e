/*
 * Plugs flights into the shared cross-selling component by supplying the flights module, a default
 * background picture and the label text. A click turns the cross-selling context into a flight
 * search through the product converter, then opens that search with the search box API.
 */
package com.ixnerex.flights.crossselling;

import android.content.Context;
import android.content.Intent;

import com.ixnerex.commons.application.AppModule;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.flights.R;
import com.ixnerex.flights.application.FlightsAppModule;
import com.ixnerex.flights.domain.converter.FlightProductConverterHelper;
import com.ixnerex.sbox.api.IFlightSearch;
import com.ixnerex.sbox.api.SboxApi;
import com.ixnerex.shopping.api.domain.crossselling.ICrossSellingContext;
import com.ixnerex.shopping.plugable.BaseCrossSellingPlugableComponent;

public class FlightCrossSellingPlugableComponent extends BaseCrossSellingPlugableComponent {

	public FlightCrossSellingPlugableComponent(ProductType productType) {
		super(productType);
	}

	@Override
	protected AppModule getAppModule() {
		return FlightsAppModule.get();
	}

	@Override
	protected int getBackgroundResId() {
		return R.drawable.flg_flight_picture_default;
	}

	@Override
	protected String getLabelMessage(Context context, String destinationName) {
		return context.getString(R.string.flgSearchFlightsIn, destinationName);
	}

	@Override
	protected void onCrossSellingClick(Context context, CurrentConfiguration currentConfiguration, ICrossSellingContext crossSellingItem) {
		// The search built by the converter is handed on unchanged.
		startSboxFlightSearch(context, FlightProductConverterHelper.createFlightSearchFromCrossSelling(crossSellingItem));
	}

	private void startSboxFlightSearch(Context context, IFlightSearch flightSearch) {

		// When the search box API is not available, a click does nothing.
		if (SboxApi.isAvailable()) {
			Intent intent = SboxApi.get().createFlightSearchIntent(context, flightSearch);
			context.startActivity(intent);
		}
	}
}
