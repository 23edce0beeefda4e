/*
 * Flight version of the risk-questions fragment. It reads the flight search, availability, price
 * info and itinerary index left by FlightRiskQuestionsActivity, and supplies a
 * FlightSendRiskQuestionsUseCase for the base class to run. On 10-inch landscape screens it also
 * builds the side panel. There one FlightBookingPriceCalculator feeds both the price summary and
 * the separate total view, followed by the flight details and any discount banner.
 */
package com.ixnerex.ui.risk;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.domain.flight.BaseFlightAvailability;
import com.ixnerex.domain.flight.FlightSearchBase;
import com.ixnerex.domain.flight.booking.FlightBookingPriceCalculator;
import com.ixnerex.flights.domain.booking.PriceInfo;
import com.ixnerex.ui.flight.FlightDetailsContainerView;
import com.ixnerex.ui.flight.booking.FlightBookingPricesTotalView;
import com.ixnerex.ui.flight.booking.FlightBookingPricesView;
import com.ixnerex.usecase.AbstractSimpleSendRiskQuestionsUseCase;
import com.ixnerex.usecase.flight.FlightSendRiskQuestionsUseCase;
import com.gm.despegar.R;

public class FlightRiskQuestionsFragment extends AbstractSimpleRiskQuestionsFragment {

	private FlightSearchBase flightSearchBase;
	private BaseFlightAvailability flightAvailabilityBase;
	private FlightSendRiskQuestionsUseCase sendRiskQuestionsUseCase;
	private PriceInfo flightPriceInfo;
	private Integer itineraryIndex;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true);

		this.flightSearchBase = (FlightSearchBase) getArgument("flightSearchExtra");
		this.flightAvailabilityBase = (BaseFlightAvailability) getArgument("flightAvailability");
		this.flightPriceInfo = (PriceInfo) getArgument("flightPriceInfoExtra");
		this.itineraryIndex = (Integer) getArgument("itineraryIndex");
		// Created after super.onCreate and before the base class's onResume uses it. Because the
		// instance is retained, this same use case survives re-creation of the views.
		this.sendRiskQuestionsUseCase = new FlightSendRiskQuestionsUseCase();
	}

	@Override
	protected AbstractSimpleSendRiskQuestionsUseCase<?> getSendRiskQuestionsUseCase() {
		return this.sendRiskQuestionsUseCase;
	}

	@Override
	protected View onCreateRightSideView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View sideView = inflater.inflate(R.layout.flight_side_detail, null);

		// The availability's currency feeds the calculator, while the discount banner below uses
		// the price info's currency.
		FlightBookingPriceCalculator priceCalculator = new FlightBookingPriceCalculator(this.flightPriceInfo,
				getSelectedPayment(), this.flightAvailabilityBase.getCurrency(), getDiscount());

		FlightBookingPricesView flightBookingSummaryView = (FlightBookingPricesView) sideView
				.findViewById(R.id.flightBookingPrices);
		// The summary hides its own total and arrow because the separate flightBookingTotalPrice
		// view shows the total from the same calculator.
		flightBookingSummaryView.setShowTotalPrice(false);

		flightBookingSummaryView.setContent(priceCalculator, getCurrentConfiguration().getCountryConfiguration()
				.getCountryType(), getCurrentConfiguration());

		FlightBookingPricesTotalView flightTotalPriceView = (FlightBookingPricesTotalView) sideView
				.findViewById(R.id.flightBookingTotalPrice);
		flightTotalPriceView.setContent(priceCalculator);
		flightBookingSummaryView.setShowTotalArrow(false);

		FlightDetailsContainerView flightDetailsContainerView = (FlightDetailsContainerView) sideView
				.findViewById(R.id.flightDetails);
		// Dereferences flightSearchBase and flightAvailabilityBase. A missing argument therefore
		// fails here, and only on the 10-inch landscape path.
		flightDetailsContainerView.build(this.flightSearchBase.getTripType(), this.flightAvailabilityBase,
				this.itineraryIndex, false);
		loadDiscountBanner(sideView, priceCalculator, this.flightPriceInfo.getCurrency());
		return sideView;
	}
}
