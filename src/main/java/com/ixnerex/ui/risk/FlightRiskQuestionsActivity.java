/*
 * Launches the flight risk-questions screen for a result and names the fragment class that the
 * container activity shows. The static launcher stores every value the flight fragment and its
 * base class read back by key. It starts the activity from the given fragment with
 * RISK_QUESTIONS_REQUEST_CODE, so that fragment's onActivityResult receives the risk response or
 * the cancel.
 */
package com.ixnerex.ui.risk;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.domain.booking.NormalizedPayment;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.flight.BaseFlightAvailability;
import com.ixnerex.domain.flight.FlightSearchBase;
import com.ixnerex.flights.domain.booking.PriceInfo;
import com.ixnerex.domain.promotions.Promotion;
import com.ixnerex.checkout.v1.domain.risk.RiskQuestion;

import java.io.Serializable;
import java.util.List;

public class FlightRiskQuestionsActivity extends AbstractRiskQuestionsActivity {

	@SuppressWarnings("unchecked")
	public static void startActivityForResult(Fragment fragment, CurrentConfiguration currentConfiguration,
			FlightSearchBase flightSearchBase, BaseFlightAvailability flightAvailabilityBase, PriceInfo priceInfo,
			List<RiskQuestion> riskQuestions, String sessionTicket, NormalizedPayment normalizedPayment,
			Integer itineraryIndex, Promotion discount) {

		Intent intent = new Intent(fragment.getActivity(), FlightRiskQuestionsActivity.class);
		intent.putExtra("currentConfiguration", currentConfiguration);
		intent.putExtra("flightSearchExtra", flightSearchBase);
		intent.putExtra("flightAvailability", flightAvailabilityBase);
		// Cast to Serializable so that the list goes through the Serializable putExtra overload;
		// the fragment casts it back to a List of RiskQuestion.
		intent.putExtra(AbstractSimpleRiskQuestionsFragment.RISK_QUESTIONS_EXTRA, (Serializable) riskQuestions);
		intent.putExtra(AbstractSimpleRiskQuestionsFragment.SESSION_TICKET_EXTRA, sessionTicket);
		intent.putExtra("selectedPayment", normalizedPayment);
		// The boxed Integer is stored as it is. FlightRiskQuestionsFragment reads it under this
		// same key and passes it to the flight details view.
		intent.putExtra("itineraryIndex", itineraryIndex);
		intent.putExtra("flightPriceInfoExtra", priceInfo);
		intent.putExtra(AbstractSimpleRiskQuestionsFragment.DISCOUNT_EXTRA, discount);
		fragment.startActivityForResult(intent, RISK_QUESTIONS_REQUEST_CODE);
	}

	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return FlightRiskQuestionsFragment.class;
	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
		return ProductType.PRODUCTS_FLIGHT;
	}

}
