/*
 * Launches a flight-specific risk-questions screen on top of a shared base activity. The static
 * launcher packs the booking state into intent extras under string keys, and
 * FlightRiskQuestionsFragment reads five of them back by the same names, so the keys must match on
 * both sides.
 */
package com.ixnerex.flights.ui.risk;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.checkout.domain.IDiscount;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.checkout.v1.domain.risk.RiskQuestion;
import com.ixnerex.checkout.v1.ui.risk.AbstractRiskQuestionsActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.flights.application.FlightsAppModule;
import com.ixnerex.flights.domain.FlightSearchBase;
import com.ixnerex.flights.domain.IBaseFlightAvailability;
import com.ixnerex.flights.domain.booking.PriceInfo;

import java.io.Serializable;
import java.util.List;

public class FlightRiskQuestionsActivity extends AbstractRiskQuestionsActivity {

	/**
	 * Starting from the fragment sends the result back to that fragment's onActivityResult with
	 * request code 1702.
	 */
	public static void startActivityForResult(Fragment fragment, FlightSearchBase flightSearch, IBaseFlightAvailability flightAvailability, PriceInfo flightPriceInfo,
			List<RiskQuestion> riskQuestions, String sessionTicket, NormalizedPayment selectedPayment, Integer outboundChoice, Integer inboundChoice, IDiscount appliedDiscount) {
		Intent intent = new Intent(fragment.getActivity(), FlightRiskQuestionsActivity.class);
		intent.putExtra("flightSearchExtra", flightSearch);
		intent.putExtra("flightAvailability", flightAvailability);
		// The cast selects the Serializable overload of putExtra, because a List type has no
		// putExtra overload of its own.
		intent.putExtra("riskQuestionsExtra", (Serializable)riskQuestions);
		intent.putExtra("sessionTicket", sessionTicket);
		intent.putExtra("selectedPayment", selectedPayment);
		intent.putExtra("flightOutboundChoice", outboundChoice);
		intent.putExtra("flightInboundChoice", inboundChoice);
		intent.putExtra("flightPriceInfoExtra", flightPriceInfo);
		intent.putExtra("discount_extra", appliedDiscount);
		fragment.startActivityForResult(intent, 1702);
	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
		return FlightsAppModule.PRODUCTS_FLIGHTS;
	}

	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return FlightRiskQuestionsFragment.class;
	}

}
