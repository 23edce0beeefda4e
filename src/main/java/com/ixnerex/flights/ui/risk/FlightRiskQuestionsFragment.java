/*
 * Supplies the flight parts of a shared risk-questions screen: the flight send use case, the
 * product type and buy-press tracking. onCreate reads the booking state that
 * FlightRiskQuestionsActivity put into extras, using the same keys, and trackPressBuy reports the
 * stored flight search.
 */
package com.ixnerex.flights.ui.risk;

import android.os.Bundle;

import com.ixnerex.checkout.v1.ui.risk.AbstractSimpleRiskQuestionsFragment;
import com.ixnerex.checkout.v1.usecase.AbstractSimpleSendRiskQuestionsUseCase;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.flights.application.FlightsAppModule;
import com.ixnerex.flights.domain.FlightSearchBase;
import com.ixnerex.flights.domain.IBaseFlightAvailability;
import com.ixnerex.flights.domain.booking.PriceInfo;
import com.ixnerex.flights.usecase.FlightSendRiskQuestionsUseCase;

public class FlightRiskQuestionsFragment extends AbstractSimpleRiskQuestionsFragment {

	private FlightSearchBase flightSearchBase;
	private IBaseFlightAvailability flightAvailabilityBase;
	private FlightSendRiskQuestionsUseCase sendRiskQuestionsUseCase;
	private PriceInfo flightPriceInfo;
	private Integer outboundChoice;
	private Integer inboundChoice;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A retained instance survives configuration changes, so the fields read below and the use
		// case are kept rather than rebuilt.
		setRetainInstance(true);
		flightSearchBase = (FlightSearchBase) getArgument("flightSearchExtra");
		flightAvailabilityBase = (IBaseFlightAvailability) getArgument("flightAvailability");
		flightPriceInfo = (PriceInfo) getArgument("flightPriceInfoExtra");
		outboundChoice = (Integer) getArgument("flightOutboundChoice");
		inboundChoice = (Integer) getArgument("flightInboundChoice");
		// Created once per retained instance and handed to the base class through
		// getSendRiskQuestionsUseCase.
		sendRiskQuestionsUseCase = new FlightSendRiskQuestionsUseCase();
	}

	@Override
	protected AbstractSimpleSendRiskQuestionsUseCase<?> getSendRiskQuestionsUseCase() {
		return sendRiskQuestionsUseCase;
	}

	@Override
	protected void trackPressBuy() {
		FlightsAppModule.get().getAnalyticsSender().trackPressBuy(flightSearchBase);
	}

	@Override
	protected ProductType getProductType() {
		return ProductType.FLIGHT;
	}

}
