/*
 * Hosts the flight booking confirmation screen. The start method packs the configuration, search,
 * availability, price info, idCro, ticketed flag, payment, itinerary index, mail and promotion
 * into intent extras. The base activity then shows the thanks fragment, and onCreate makes sure a
 * promotions loader fragment, built from the configuration extra, is attached.
 * getRelatedProductTypes returns null.
 */
package com.ixnerex.ui.flight.booking;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.domain.booking.NormalizedPayment;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.flight.BaseFlightAvailability;
import com.ixnerex.domain.flight.FlightSearchBase;
import com.ixnerex.flights.domain.booking.PriceInfo;
import com.ixnerex.domain.promotions.Promotion;
import com.ixnerex.ui.promotions.PromotionsLoaderFragment;

import java.util.List;

public class FlightBookingThanksActivity extends DespegarFragmentContainerActivity {

	public static void start(Context context, CurrentConfiguration currentConfiguration, FlightSearchBase flightSearchBase, BaseFlightAvailability baseFlightAvailability,
			PriceInfo priceInfo, String idCro, boolean ticketed, NormalizedPayment selectedPayment, Integer itineraryIndex, String mail,Promotion promotion) {
		// Unlike FlightBookingActivity.start, which needs a fragment, this starts from a plain
		// Context. The promotion is stored under the discount_extra key.
		Intent intent = new Intent(context, FlightBookingThanksActivity.class);
		intent.putExtra("currentConfiguration", currentConfiguration);
		intent.putExtra("flightSearchExtra", flightSearchBase);
		intent.putExtra("flightAvailability", baseFlightAvailability);
		intent.putExtra("flightPriceInfoExtra", priceInfo);
		intent.putExtra("idCro", idCro);
		intent.putExtra("ticketedExtra", ticketed);
		intent.putExtra("selectedPayment", selectedPayment);
		intent.putExtra("itineraryIndex", itineraryIndex);
		intent.putExtra("mailExtra", mail);
		intent.putExtra("discount_extra", promotion);
		context.startActivity(intent);
	}

	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return FlightBookingThanksFragment.class;
	}
		
	@Override
	public List<ProductType> getRelatedProductTypes() {
		return null;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		CurrentConfiguration currentConfiguration = (CurrentConfiguration) getExtra("currentConfiguration");
		
		// A loader is created and added only when getFragment returns null. This keeps repeated
		// onCreate calls from adding a second loader while one is already found.
		PromotionsLoaderFragment discountsLoaderFragment = (PromotionsLoaderFragment) getFragment(PromotionsLoaderFragment.class);
		if (discountsLoaderFragment == null) {
			discountsLoaderFragment = PromotionsLoaderFragment.instance(this, currentConfiguration);
			addFragment(discountsLoaderFragment, 0, false);
		}
	}
}
