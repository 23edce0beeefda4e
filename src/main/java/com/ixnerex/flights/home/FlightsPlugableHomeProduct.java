/*
 * Flights entry for the home screen, built with the flight product type, a label string and a
 * selector drawable. Selecting it starts the flight search screen and reports the selection as
 * handled.
 */
package com.ixnerex.flights.home;

import android.content.Context;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.flights.R;
import com.ixnerex.flights.api.FlightsApi;
import com.ixnerex.home.plugable.AbstractPlugableHomeProduct;

class FlightsPlugableHomeProduct extends AbstractPlugableHomeProduct {

    FlightsPlugableHomeProduct() {
        super(ProductType.FLIGHT, R.string.flgFlights, R.drawable.flg_selector_flights);
    }

    @Override
    public boolean onItemSelected(Context context) {
        context.startActivity(FlightsApi.get().createFlightSearchIntent(context));

        return true;
    }
}
